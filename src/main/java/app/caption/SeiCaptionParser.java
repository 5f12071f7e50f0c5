/*
 * Walks the messages of an SEI NAL unit payload, picks out ITU-T T.35 registered user data whose
 * header matches the ATSC or DirecTV caption constants, and writes the caption bytes as one sample
 * to every given track output. parseSeiNalUnit reads each message's type and size with
 * readVariableSizeUnsignedByte, checks the header, hands matching messages to sendCaptionPayload,
 * then jumps to the next message boundary no matter how much was read.
 */
package app.caption;

import android.util.Log;

import androidx.media2.exoplayer.external.util.ParsableByteArray;

import androidx.media2.exoplayer.external.extractor.TrackOutput;

public final class SeiCaptionParser {

   public static void parseSeiNalUnit(long timeUs, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
        // A message needs at least a type byte and a size byte, so a single leftover byte ends the
        // loop.
        while (seiBuffer.bytesLeft() > 1) {
            int payloadType = readVariableSizeUnsignedByte(seiBuffer);
            int payloadSize = readVariableSizeUnsignedByte(seiBuffer);
            // The boundary is fixed before the body is read, so the setPosition at the end of the
            // loop skips whatever the header checks or the caption copy left unread.
            int nextPayload = seiBuffer.getPosition() + payloadSize;
            // A size of -1 means the size bytes ran out, and an oversized size means a truncated
            // message; jumping to the limit ends the loop.
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                Log.w(TAG, "Skipping remainder of malformed SEI NAL unit.");
                nextPayload = seiBuffer.limit();
            } else if (payloadType == PAYLOAD_TYPE_USER_DATA_REGISTERED_ITU_T_T35
                    && payloadSize >= 8) {
                // The size of at least 8 covers the longest header read here: country 1 + provider
                // 2 + identifier 4 + type 1 byte for ATSC.
                int countryCode = seiBuffer.readUnsignedByte();
                int providerCode = seiBuffer.readUnsignedShort();
                int userIdentifier = 0;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    userIdentifier = seiBuffer.readInt();
                }
                int userDataTypeCode = seiBuffer.readUnsignedByte();
                if (providerCode == PROVIDER_CODE_DIRECTV) {
                    seiBuffer.skipBytes(1); // skip a byte
                }
                boolean messageIsSupportedCaptionsPayload = countryCode == COUNTRY_CODE
                        && (providerCode == PROVIDER_CODE_ATSC
                                || providerCode == PROVIDER_CODE_DIRECTV)
                        && userDataTypeCode == USER_DATA_TYPE_CODE;
                // Only ATSC messages carry the identifier field; for DirecTV, userIdentifier stays
                // 0 and is not checked.
                if (providerCode == PROVIDER_CODE_ATSC) {
                    messageIsSupportedCaptionsPayload &= userIdentifier == USER_IDENTIFIER;
                }
                if (messageIsSupportedCaptionsPayload) {
                    sendCaptionPayload(timeUs, seiBuffer, outputs);
                }
            }
            seiBuffer.setPosition(nextPayload);
        }
    }

    public static void sendCaptionPayload(
            long timeUs, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
        // The low five bits of the control byte hold the number of 3-byte caption packets
        int control = seiBuffer.readUnsignedByte();
        // Caption data is copied only when bit 0x40 of the control byte is set; for example,
        // control 0x45 has the bit set and 5 packets, so 15 bytes are sent.
        boolean process_cc_data = (control & 0x40) != 0;
        if (!process_cc_data) {
            return;
        }
        seiBuffer.skipBytes(1); // skip one byte
        int captionDataSize = (control & 0x1F) * 3;
        int captionDataStartPosition = seiBuffer.getPosition();
        for (TrackOutput output : outputs) {
            // sampleData advances the buffer, so each output rewinds to the same start to receive
            // identical bytes.
            seiBuffer.setPosition(captionDataStartPosition);
            output.sampleData(seiBuffer, captionDataSize); // write caption data to the output
            output.sampleMetadata(timeUs, 1, captionDataSize, 0, null); // write sample metadata
        }
    }

    /**
     * Each 0xFF byte adds 255 and continues, and the first byte below 0xFF ends the value; for
     * example, FF FF 03 gives 255 + 255 + 3 = 513. It returns -1 if the buffer runs out partway.
     */
    public static int readVariableSizeUnsignedByte(ParsableByteArray buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }

    private static final String TAG = "CeaUtil";

    private static final int PAYLOAD_TYPE_USER_DATA_REGISTERED_ITU_T_T35 = 4;

    /**
     * These are matched against the T.35 header fields read in parseSeiNalUnit.
     */
    private static final int COUNTRY_CODE = 0xB5;
    private static final int PROVIDER_CODE_ATSC = 0x31;
    private static final int PROVIDER_CODE_DIRECTV = 0x2F;
    private static final int USER_IDENTIFIER = 0x47413934; // "GA94"
    private static final int USER_DATA_TYPE_CODE = 0x3;
}
