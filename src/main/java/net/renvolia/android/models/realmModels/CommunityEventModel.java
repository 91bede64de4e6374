/*
 * Stores a CommunityEvent as a Realm object: id, type, name, photo, description, event date, app
 * account id, location, invites, member counts and status. The constructor copies an event in,
 * turning its invites into StringModel entries with StringModel.generateRealmList. The
 * package-private toCommunityEvent rebuilds an event, turning them back with
 * StringModel.convertToListOfString. Public getters and setters delegate to the realmGet$ and
 * realmSet$ accessors of n, which are the only methods that touch the fields.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.n;

import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.response.CommunityEvent;

public class CommunityEventModel extends RealmObject implements n {

    /**
     * Unlike the id in CommunityC2CModel, this one has no primary key annotation, so nothing in
     * this class keeps ids unique.
     */
    private Long id;
    private String type;
    private String name;
    private String photo;
    private String description;
    /**
     * Kept as the string the event supplied; nothing here parses or checks it.
     */
    private String eventDate;
    private String appAccId;
    private Location location;
    private RealmList<StringModel> invites;
    private Boolean isAllLikers;
    private Long members;
    private Long membersNotSure;
    private String status;

    /**
     * No-arg constructor for Realm; every field starts null.
     */
    public CommunityEventModel() {
    }

    public CommunityEventModel(CommunityEvent event) {
        this.id = event.getId();
        this.type = event.getType();
        this.name = event.getName();
        this.photo = event.getPhoto();
        this.description = event.getDescription();
        this.eventDate = event.getEventDate();
        this.appAccId = event.getAppAccId();
        this.location = event.getLocation();
        // Invites are the only field converted on the way in; every other field is copied straight
        // across.
        this.invites = StringModel.generateRealmList(event.getInvites());
        this.isAllLikers = event.getAllLikers();
        this.members = event.getMembers();
        this.membersNotSure = event.getMembersNotSure();
        this.status = event.getStatus();
    }

    /**
     * Like the other public getters and setters, delegates to its realmGet$ or realmSet$ partner.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getEventDate() {
        return realmGet$eventDate();
    }

    public void setEventDate(String eventDate) {
        realmSet$eventDate(eventDate);
    }

    public String getAppAccId() {
        return realmGet$appAccId();
    }

    public void setAppAccId(String appAccId) {
        realmSet$appAccId(appAccId);
    }

    public Location getLocation() {
        return realmGet$location();
    }

    public void setLocation(Location location) {
        realmSet$location(location);
    }

    public RealmList<StringModel> getInvites() {
        return realmGet$invites();
    }

    public void setInvites(RealmList<StringModel> invites) {
        realmSet$invites(invites);
    }

    /**
     * The getter and setter drop the "is" of the field isAllLikers, while the accessor pair keeps
     * the field's name.
     */
    public Boolean getAllLikers() {
        return realmGet$isAllLikers();
    }

    public void setAllLikers(Boolean allLikers) {
        realmSet$isAllLikers(allLikers);
    }

    public Long getMembers() {
        return realmGet$members();
    }

    public void setMembers(Long members) {
        realmSet$members(members);
    }

    public Long getMembersNotSure() {
        return realmGet$membersNotSure();
    }

    public void setMembersNotSure(Long membersNotSure) {
        realmSet$membersNotSure(membersNotSure);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    /**
     * Arguments are positional and must follow the CommunityEvent constructor's parameter order.
     * Swapping two of the same type, such as members and membersNotSure, still compiles but
     * exchanges the values. It reads the realmGet$ accessors directly, which return the same
     * values as the public getters.
     */
    CommunityEvent toCommunityEvent() {
        return new CommunityEvent(realmGet$id(),
                realmGet$type(),
                realmGet$name(),
                realmGet$photo(),
                realmGet$description(),
                realmGet$eventDate(),
                realmGet$appAccId(),
               realmGet$location(),
                StringModel.convertToListOfString(realmGet$invites()),
                realmGet$isAllLikers(),
                realmGet$members(),
                realmGet$membersNotSure(),
                realmGet$status()
        );
    }

    @Override
    public String realmGet$appAccId() {
        return appAccId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$eventDate() {
        return eventDate;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    /**
     * Returns a raw RealmList, so the typed getInvites relies on an unchecked conversion.
     */
    @Override
    public RealmList realmGet$invites() {
        return invites;
    }

    @Override
    public Boolean realmGet$isAllLikers() {
        return isAllLikers;
    }

    @Override
    public Location realmGet$location() {
        return location;
    }

    @Override
    public Long realmGet$members() {
        return members;
    }

    @Override
    public Long realmGet$membersNotSure() {
        return membersNotSure;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$appAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$eventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    /**
     * Accepts a raw RealmList, so any element type is stored without a check.
     */
    @Override
    public void realmSet$invites(RealmList invites) {
        this.invites = invites;
    }

    @Override
    public void realmSet$isAllLikers(Boolean isAllLikers) {
        this.isAllLikers = isAllLikers;
    }

    @Override
    public void realmSet$location(Location location) {
        this.location = location;
    }

    @Override
    public void realmSet$members(Long members) {
        this.members = members;
    }

    @Override
    public void realmSet$membersNotSure(Long membersNotSure) {
        this.membersNotSure = membersNotSure;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
