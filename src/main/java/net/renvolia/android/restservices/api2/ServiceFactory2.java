package net.renvolia.android.restservices.api2;

import android.content.Context;

public class ServiceFactory2 {

    public static PasswordService createPasswordService(Context context) {
        return new PasswordService(context);
    }

    public static FriendService createFriendService(Context context){
        return new FriendService(context);
    }

    public static ContactService createContactService(Context context){
        return new ContactService(context);
    }

    public static LocationService createLocationService(Context context){
        return new LocationService(context);
    }

    public static SosService2 createSosService(Context context){
        return new SosService2(context);
    }

    public static CommunityPostService createCommunityPostService(Context context){
        return new CommunityPostService(context);
    }

    public static AccountService createAccountService(Context context){
        return new AccountService(context);
    }

    public static CommunityService createCommunityService(Context context){
        return new CommunityService(context);
    }

    public static FcmApiClient createFcmApiClient(Context context){
        return new FcmApiClient(context);
    }

    public static NotificationService createNotificationService(Context context){
        return new NotificationService(context);
    }

    public static PlaceService createPlaceService(Context context){
        return new PlaceService(context);
    }

    public static AuthService createAuthService(Context context){
        return new AuthService(context);
    }

    public static InAppService createInAppService(Context context){
        return new InAppService(context);
    }

    public static VirusService createVirusService(Context context){
        return new VirusService(context);
    }

    public static SearchService createSearchService(Context context){
        return new SearchService(context);
    }

    public static ScreenUsageService createScreenUsageService(Context context){
        return new ScreenUsageService(context);
    }

    public static SmsService createSmsService(Context context){
        return new SmsService(context);
    }

    public static GameService createGameService(Context context){
        return new GameService(context);
    }

    public static PostReportService createPostReportService(Context context) {
        return new PostReportService(context);
    }

    public static StickerShopService2 createStickerShopService(Context context) {
        return new StickerShopService2(context);
    }
}
