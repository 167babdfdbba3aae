package com.welnera.stubs;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the SMS gateway the server sends its verification codes through (there is none here):
 * each text reaches the device as an incoming SMS, i.e. the "android.provider.Telephony.SMS_RECEIVED"
 * broadcast with a GSM SMS-DELIVER PDU in its "pdus" extra. The network holds each text the server
 * issued until deliver() hands it to the device (a test calls it once the app waits for the code).
 */
public class SmsGateway {

    /** The service number the codes come from. */
    private static final String SENDER = "10690000";

    private static final List<Intent> inTransit = new ArrayList<>();

    static synchronized void send(String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu(SENDER, text)});
        sms.putExtra("format", "3gpp");
        inTransit.add(sms);
    }

    /** Delivers the texts in transit to the device, on the main thread. */
    public static synchronized void deliver() {
        for (Intent sms : inTransit) {
            RuntimeEnvironment.getApplication().sendBroadcast(sms);
        }
        inTransit.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A GSM 03.40 SMS-DELIVER PDU without service-centre address, the text in UCS-2 (at most 70
     * characters, one part).
     */
    static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                          // no service-centre address
        pdu.write(0x04);                          // SMS-DELIVER, no more messages waiting
        pdu.write(sender.length());               // originating address: number of digits
        pdu.write(0x81);                          // type of number: unknown, ISDN plan
        writeSemiOctets(pdu, sender);
        pdu.write(0x00);                          // protocol identifier
        pdu.write(0x08);                          // data coding: UCS-2
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        writeSemiOctets(pdu, String.format("%02d%02d%02d%02d%02d%02d00", now.getYear() % 100,
                now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond()));
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);                   // user data length in octets
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Decimal digits two to an octet, low nibble first, an odd count padded with F. */
    private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            out.write((high << 4) | low);
        }
    }
}
