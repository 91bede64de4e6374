package net.renvolia.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.TestSupport;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SosServiceSmsTest {

    private CannedBackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        TestSupport.signIn();
        backEnd = new CannedBackEnd();
        Robolectric.buildService(SosService.class, new Intent(TestSupport.app(), SosService.class)).create();
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    @Test
    public void aPenSmsFromAnAppUserBecomesAChatMessage() throws Exception {
        backEnd.answer("POST", "api/v1.0.0/users/user-1/contacts/new",
                "[{\"id\":7,\"userId\":\"user-1\",\"contactUserId\":\"202\",\"phoneNumber\":\"+66812345678\",\"penUser\":true}]");

        receiveSms("+66899999999", "pen.+66812345678 see you at eight");

        RecordedRequest lookUp = backEnd.await("POST", "api/v1.0.0/users/user-1/contacts/new");
        assertTrue(lookUp.getBody().readUtf8().contains("+66812345678"));
        final String chatId = AppUtils.combineIdsSorted("202", "user-1");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !DbHandler.getInstance(TestSupport.app()).getChatMessages(chatId).isEmpty();
            }
        });
        List<ChatMessage> messages = DbHandler.getInstance(TestSupport.app()).getChatMessages(chatId);
        assertEquals("see you at eight", ((TextMessage) messages.get(messages.size() - 1)).getMessage());
    }

    @Test
    public void anSosSmsOpensTheIncomingSos() throws Exception {
        receiveSms("+66899999999", "SOS.ALERT.+66812345678 help");

        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals("net.renvolia.android.activities.MainActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IncomingSOS", false));
        assertNull(backEnd.find("POST", "api/v1.0.0/users/user-1/contacts/new"));
    }

    private static void receiveSms(String from, String body) throws Exception {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu(from, body)});
        sms.putExtra("format", "3gpp");
        TestSupport.app().sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        String digits = from.replace("+", "");
        pdu.write(digits.length());
        pdu.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x71, 0x50, 0x20, 0x01, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes(Charset.forName("UTF-16BE"));
        pdu.write(text.length);
        pdu.write(text);
        return pdu.toByteArray();
    }
}
