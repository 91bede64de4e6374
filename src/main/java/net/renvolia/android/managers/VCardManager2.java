/*
 * Gives each XMPP connection one manager for reading and writing vCards. The static block
 * registers a listener so that every connection created afterwards gets a manager, which
 * advertises vCard support through service discovery. The weak map lets a manager go once its
 * connection is no longer referenced. setVCard and getVCard send an IQ and block until the reply
 * arrives or an error is thrown.
 */
package net.renvolia.android.managers;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

final class VCardManager2 extends Manager {

    private static final Map<XMPPConnection, VCardManager2> connectionManagers = new WeakHashMap<>();

    static {
        XMPPConnectionRegistry.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(XMPPConnection connection) {
                getInstance(connection);
            }
        });
    }

    /**
     * Synchronized so that concurrent callers for one connection share a single manager.
     */
    static synchronized VCardManager2 getInstance(XMPPConnection connection) {
        VCardManager2 vCardManager = connectionManagers.get(connection);
        if (vCardManager == null) {
            vCardManager = new VCardManager2(connection);
            connectionManagers.put(connection, vCardManager);
        }

        return vCardManager;
    }

    private VCardManager2(XMPPConnection xmppConnection) {
        super(xmppConnection);
        ServiceDiscoveryManager.getInstanceFor(xmppConnection).addFeature("vcard-temp");
    }

    void setVCard(VCard vCard, String to) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        vCard.setTo(to);
        vCard.setType(IQ.Type.set);
        // A fresh stanza id lets the reply be matched to this request.
        vCard.setStanzaId(StanzaIdUtil.newStanzaId());

        this.connection().createPacketCollectorAndSend(vCard).nextResultOrThrow();
    }

    VCard getVCard(String to) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        // A new VCard keeps the default IQ type of get, so this is a fetch request; the reply is
        // cast to VCard.
        VCard vCard = new VCard();
        vCard.setTo(to);

        return (VCard) this.connection().createPacketCollectorAndSend(vCard).nextResultOrThrow();
    }

    /**
     * Asks the target, through service discovery, whether it supports the vcard-temp feature.
     */
    boolean hasVCardSupport(String to) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        return ServiceDiscoveryManager.getInstanceFor(connection()).supportsFeature(to, "vcard-temp");
    }

}
