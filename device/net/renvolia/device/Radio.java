// The phone's SMS: each text the app sends goes out through the phone network (the back end's SMS gateway,
// POST /sms on the FCM stand-in's port) to the phone of that number, and its sent intent answers; the texts
// to this phone (GET /poll?token=sms:NUMBER there, long-polled) arrive as Android's SMS_RECEIVED broadcast.
// The phone network is not the data network: switching that off (Network) leaves SMS going.
package net.renvolia.device;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.android.internal.telephony.EncodeException;
import com.android.internal.telephony.GsmAlphabet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

@Implements(SmsManager.class)
public class Radio extends ShadowSmsManager {

    /**
     * The gateway on the loopback address, port 8090; "sms" and "poll" are its paths.
     */
    private static final String GATEWAY = "http://127.0.0.1:8090/";

    @Implementation
    @Override
    protected void sendTextMessage(String destination, String center, String text, PendingIntent sent,
                                   PendingIntent delivered) {
        // Every text goes through Android.current, with its sent intent, which answers there.
        Android.current.sms(destination, text, sent);
    }

    /** The number as the phone network routes it (+CC...), dialled as on a phone of the SIM's country. */
    static String number(String dialled, String iso) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            // Parsed as dialled in the SIM's country: "0612345678" with "fr" gives "+33612345678".
            // A number that cannot be parsed is passed on as dialled.
            return util.format(util.parse(dialled, iso.toUpperCase()), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            return dialled;
        }
    }

    private static HttpURLConnection open(String path) throws IOException {
        // Uses the JVM's own sockets, so texts still go while the data network is off.
        HttpURLConnection connection = new OkUrlFactory(new OkHttpClient().setSocketFactory(Network.direct))
                .open(new URL(GATEWAY + path));
        connection.setConnectTimeout(5000);
        return connection;
    }

    /** Hands a text to the phone network; false when it does not take it (no service). */
    static boolean send(String from, String to, String text) {
        try {
            JsonObject sms = new JsonObject();
            sms.addProperty("from", from);
            sms.addProperty("to", to);
            sms.addProperty("text", text);
            HttpURLConnection connection = open("sms");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(sms.toString().getBytes("UTF-8"));
            out.close();
            // Only a 200 counts as taken.
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            Device.note("the phone network (the SMS gateway at " + GATEWAY + ") does not answer: " + e);
            return false;
        }
    }

    /** The phone's radio: long-polls the texts to this number and hands each to Android. */
    static void listen(final String phone) {
        Thread radio = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        HttpURLConnection connection = open("poll?token=" + URLEncoder.encode("sms:" + phone, "UTF-8"));
                        // Long poll: one request may wait up to 60 s. A timeout, like any failure,
                        // waits 5 s and polls again.
                        connection.setReadTimeout(60000);
                        InputStream in = connection.getInputStream();
                        JsonElement answer = new JsonParser().parse(new InputStreamReader(in, "UTF-8"));
                        in.close();
                        for (JsonElement message : answer.getAsJsonArray()) {
                            JsonObject sms = message.getAsJsonObject();
                            Android.current.received(sms.get("from").getAsString(), sms.get("text").getAsString());
                        }
                    } catch (Exception e) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException stop) {
                            // Only an interrupt during the wait ends the radio.
                            return;
                        }
                    }
                }
            }
        }, "radio");
        // A daemon, so the endless poll never keeps the JVM alive.
        radio.setDaemon(true);
        radio.start();
    }

    /** True when the text fits one SMS (160 GSM characters, or 70 others), as SmsManager.sendTextMessage needs. */
    static boolean fits(String text) {
        return userData(text) != null;
    }

    /** The SMS-DELIVER PDU (3GPP TS 23.040) of a text from a number (or a sender's name) at a time. */
    static byte[] pdu(String from, String text, long time) throws EncodeException {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);   // no service centre address
        pdu.write(0x04);   // SMS-DELIVER, no more messages
        // A numeric sender: length in digits, then 0x91 (international, with +) or 0x81. The
        // digits are semi-octets, low nibble first, with F padding an odd count: "+12345" gives 05
        // 91 21 43 F5.
        String digits = from.startsWith("+") ? from.substring(1) : from;
        if (digits.matches("[0-9]+")) {
            pdu.write(digits.length());
            pdu.write(from.startsWith("+") ? 0x91 : 0x81);
            for (int i = 0; i < digits.length(); i += 2) {
                int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
                pdu.write(high << 4 | digits.charAt(i) - '0');
            }
        } else {
            byte[] name = GsmAlphabet.stringToGsm7BitPacked(from);
            // The packed form starts with its septet count, which is dropped here. The length
            // field counts semi-octets, so 3 packed bytes give 6, and 0xD0 marks the address as
            // alphanumeric.
            pdu.write((name.length - 1) * 2);
            pdu.write(0xD0);
            pdu.write(name, 1, name.length - 1);
        }
        pdu.write(0x00);   // protocol identifier
        byte[] data = userData(text);
        // Data coding scheme: 0x00 for the GSM 7-bit default alphabet, 0x08 for UCS-2.
        pdu.write(data[0] == 0 ? 0x00 : 0x08);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        at.setTimeInMillis(time);
        // The timestamp is in UTC, as YY MM DD hh mm ss and a zone of 0. Each field is two swapped
        // semi-octets, e.g. 23 is written 0x32.
        int[] fields = {at.get(Calendar.YEAR) % 100, at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND), 0};
        for (int field : fields) {
            pdu.write(field % 10 << 4 | field / 10);
        }
        // Drops the coding byte and writes the user data length and the user data.
        pdu.write(data, 1, data.length - 1);
        return pdu.toByteArray();
    }

    /** The coding (0: GSM 7-bit, 1: UCS-2), then the user data's length and data; null when it needs more than one SMS. */
    private static byte[] userData(String text) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            byte[] packed = GsmAlphabet.stringToGsm7BitPacked(text);
            // The first packed byte is the septet count; more than 160 needs a second SMS.
            if ((packed[0] & 0xff) > 160) {
                return null;
            }
            data.write(0);
            data.write(packed, 0, packed.length);
        } catch (EncodeException e) {
            // EncodeException means a character has no GSM 7-bit form. Then UCS-2 big-endian is
            // used, where 140 octets hold 70 characters.
            byte[] ucs2 = text.getBytes(java.nio.charset.Charset.forName("UTF-16BE"));
            if (ucs2.length > 140) {
                return null;
            }
            data.write(1);
            data.write(ucs2.length);
            data.write(ucs2, 0, ucs2.length);
        }
        return data.toByteArray();
    }
}
