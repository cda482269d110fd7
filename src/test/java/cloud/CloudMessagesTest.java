/*
 * Checks the generated protobuf messages by round trip: it builds a Cloud.CloudConfigPayload,
 * writes it with toByteArray, reads it back with parseFrom and compares the message type, the
 * payload case and the fields. It also checks that an unknown status number parses as UNRECOGNIZED
 * and that Constants.Status maps the wire numbers 0 to 7 to its names.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import espressif.Constants;

import org.junit.Test;

public class CloudMessagesTest {

    @Test
    public void configCommandIsWrittenAndParsedBack() throws Exception {
        Cloud.CloudConfigPayload sent = Cloud.CloudConfigPayload.newBuilder()
                .setMsg(Cloud.CloudConfigMsgType.TypeCmdGetSetDetails)
                .setCmdGetSetDetails(Cloud.CmdGetSetDetails.newBuilder().setUserID("user-7").setSecretKey("key-7"))
                .build();

        Cloud.CloudConfigPayload got = Cloud.CloudConfigPayload.parseFrom(sent.toByteArray());

        assertEquals(Cloud.CloudConfigMsgType.TypeCmdGetSetDetails, got.getMsg());
        // The payload case is chosen by which payload setter the builder used, here
        // setCmdGetSetDetails.
        assertEquals(Cloud.CloudConfigPayload.PayloadCase.CMD_GET_SET_DETAILS, got.getPayloadCase());
        assertEquals("user-7", got.getCmdGetSetDetails().getUserID());
        assertEquals("key-7", got.getCmdGetSetDetails().getSecretKey());
    }

    @Test
    public void responseIsParsedWithItsStatus() throws Exception {
        byte[] wire = Cloud.CloudConfigPayload.newBuilder()
                .setMsg(Cloud.CloudConfigMsgType.TypeRespGetSetDetails)
                .setRespGetSetDetails(Cloud.RespGetSetDetails.newBuilder()
                        .setStatus(Cloud.CloudConfigStatus.InvalidState).setDeviceSecret("secret"))
                .build().toByteArray();

        Cloud.CloudConfigPayload got = Cloud.CloudConfigPayload.parseFrom(wire);

        assertEquals(Cloud.CloudConfigPayload.PayloadCase.RESP_GET_SET_DETAILS, got.getPayloadCase());
        assertEquals(Cloud.CloudConfigStatus.InvalidState, got.getRespGetSetDetails().getStatus());
        assertEquals("secret", got.getRespGetSetDetails().getDeviceSecret());
        // a status number this app does not know stays readable as UNRECOGNIZED
        Cloud.RespGetSetDetails unknown = Cloud.RespGetSetDetails.parseFrom(
                Cloud.RespGetSetDetails.newBuilder().setStatusValue(9).build().toByteArray());
        // The enum is open: parsing keeps the raw number 9, and only the enum getter turns it into
        // UNRECOGNIZED.
        assertEquals(Cloud.CloudConfigStatus.UNRECOGNIZED, unknown.getStatus());
    }

    @Test
    public void statusMapsItsWireNumbers() {
        String[] names = {"Success", "InvalidSecScheme", "InvalidProto", "TooManySessions",
                "InvalidArgument", "InternalError", "CryptoError", "InvalidSession"};
        // The array index is the wire number, so for example forNumber(3) must be TooManySessions
        // and report 3 back from getNumber.
        for (int number = 0; number < names.length; number++) {
            assertEquals(names[number], Constants.Status.forNumber(number).name());
            assertEquals(number, Constants.Status.forNumber(number).getNumber());
        }
        // forNumber(8), one past the last known number, returns null rather than throwing.
        assertNull(Constants.Status.forNumber(names.length));
    }
}
