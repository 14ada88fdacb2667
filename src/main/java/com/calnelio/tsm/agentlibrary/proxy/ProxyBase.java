/*
 * Holds the state one personalisation session shares across its steps (result state, whether a
 * script is mid-play, commands played so far) and the steps that need no transport: posting a
 * request, naming the card by its CPLC and playing a server script on the secure element.
 * Subclasses supply reset, execute, buildRequest and parseResponse. Agent's worker calls reset and
 * then execute, then reports state through notifyEnd. Agent zeroes apduCount before each session,
 * so progress counts across every script of that session.
 */
package com.calnelio.tsm.agentlibrary.proxy;

import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;
import com.calnelio.tsm.common.data.structure.BERTLV;
import com.calnelio.tsm.common.data.structure.TLV;
import com.calnelio.tsm.common.utils.CommonUtils;
import com.calnelio.tsm.secureElementLayer.manager.SEProvisioningConnector;
import com.calnelio.tsm.secureElementLayer.manager.SESession;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The part of a remote administration proxy (GlobalPlatform remote application management over
 * HTTP) that does not depend on the transport: sending a request, reading the card identity and
 * playing a command script on the secure element.
 */
abstract class ProxyBase {

    /** GlobalPlatform issuer security domain, the target when the server names none. */
    private static final byte[] ISD_AID = {(byte) 0xA0, 0x00, 0x00, 0x01, 0x51, 0x00, 0x00, 0x00};
    /** GET DATA of the card production life cycle data (CPLC). */
    private static final byte[] GET_CPLC = {(byte) 0x80, (byte) 0xCA, (byte) 0x9F, 0x7F, 0x00};

    /**
     * Each command template tag has a response tag of the same length form: AA (definite) is
     * answered with AB, AE (indefinite) with AF.
     */
    private static final int TAG_SCRIPT = 0xAA;
    private static final int TAG_SCRIPT_INDEFINITE = 0xAE;
    private static final int TAG_RESPONSE = 0xAB;
    private static final int TAG_RESPONSE_INDEFINITE = 0xAF;
    private static final int TAG_C_APDU = 0x22;
    private static final int TAG_R_APDU = 0x23;
    private static final int TAG_EXECUTED_COUNT = 0x80;

    /**
     * Any of these may be null: a null configuration makes terminalId throw, and a null
     * notification only skips progress.
     */
    final Configuration configuration;
    final Notification notification;
    final UserNotification userNotification;

    /** The session state; see AgentResultCodes. */
    int state = 0;
    int stateDetail = 0;
    /** True while a script is played, so one that broke off is seen. */
    boolean scriptPending = false;
    /** Commands played in this session, for the progress. */
    int apduCount = 0;

    ProxyBase(Configuration configuration, Notification notification, UserNotification userNotification) {
        this.configuration = configuration;
        this.notification = notification;
        this.userNotification = userNotification;
    }

    /**
     * Agent's worker calls this before execute at the start of each session.
     */
    abstract void reset();

    abstract void execute();

    abstract ProxyResult parseResponse(HttpRequestSession session) throws PALProcessException;

    abstract HttpRequestSession buildRequest(Session session) throws PALProcessException;

    /**
     * Posts the request; a failure to reach the server is a transport failure (state 1).
     */
    final HttpResponseWrapper send(HttpRequestSession request) throws PALProcessException {
        HttpResponseWrapper response;
        try {
            response = request.execute();
        } catch (IOException e) {
            // The state is set before throwing so the reported end state is a connection failure;
            // a null response counts the same.
            state = 1;
            throw new PALProcessException("Connection error while sending the request.\n" + e);
        }
        if (response == null) {
            state = 1;
            throw new PALProcessException("No HTTP response.\n");
        }
        return response;
    }

    /**
     * The X-Admin-From value: the secure element named by its CPLC.
     */
    final String readAdminFrom() throws SEException, PALProcessException {
        // The channel is opened on the issuer security domain, and the session is closed in
        // finally even when transmit throws.
        SESession se = SEProvisioningConnector.getSession(terminalId());
        try {
            se.openChannel(ISD_AID);
            byte[] answer = se.transmit(GET_CPLC);
            // Fewer than two bytes cannot hold a status word; an error status also means no CPLC.
            if (answer == null || answer.length < 2 || new ApduResponse(answer, 0, true).isError()) {
                throw new PALProcessException("The card gave no CPLC.\n");
            }
            TLV tlv = new BERTLV(answer);
            int[] object = tlv.readObject(0);
            // The first object must carry the two-byte tag 9F7F. For example, an answer of 9F 7F
            // 2A, then 42 value bytes, then 90 00 gives "//se-id/cplc/" followed by those 42 bytes
            // as 84 hex digits.
            if (object == null || object[TLV.TAG_SIZE] != 2
                    || answer[object[TLV.TAG_OFFSET]] != (byte) 0x9F || answer[object[TLV.TAG_OFFSET] + 1] != 0x7F) {
                throw new PALProcessException("The card gave no CPLC.\n");
            }
            return "//se-id/cplc/" + toHex(answer, object[TLV.VALUE_OFFSET], object[TLV.VALUE_LENGTH]);
        } finally {
            se.close();
        }
    }

    /**
     * Plays the command script of the response (template AA, or AE with indefinite length, of
     * C-APDUs tagged 22) on the targeted application, stopping after the first error status.
     *
     * @return the response script: template AB (AF) with the count of commands played (80) and
     *         their R-APDUs (23).
     */
    final byte[] processScript(ProxyResult result) throws PALProcessException, SEException {
        TLV script = new BERTLV(result.body);
        int[] template = script.readObject(0);
        // An empty or truncated body gives no template and tag -1, which the check below rejects.
        int templateTag = template == null ? -1 : result.body[template[TLV.TAG_OFFSET]] & 0xFF;
        if (template == null || template[TLV.TAG_SIZE] != 1
                || (templateTag != TAG_SCRIPT && templateTag != TAG_SCRIPT_INDEFINITE)) {
            throw new PALProcessException("The script is not a command scripting template.\n");
        }
        List<byte[]> commands = new ArrayList<byte[]>();
        // For an indefinite template the value length stops before the closing 00 00, so end
        // excludes them.
        int offset = template[TLV.VALUE_OFFSET];
        int end = template[TLV.VALUE_OFFSET] + template[TLV.VALUE_LENGTH];
        while (offset < end) {
            int[] object = script.readObject(offset);
            // An object running past the template rejects the whole script before any command is
            // sent; objects not tagged 22 are skipped.
            if (object == null || object[TLV.END] > end) {
                throw new PALProcessException("The script is not consistent.\n");
            }
            if (object[TLV.TAG_SIZE] == 1 && (result.body[object[TLV.TAG_OFFSET]] & 0xFF) == TAG_C_APDU) {
                byte[] command = new byte[object[TLV.VALUE_LENGTH]];
                System.arraycopy(result.body, object[TLV.VALUE_OFFSET], command, 0, command.length);
                commands.add(command);
            }
            offset = object[TLV.END];
        }

        // Stays true when an exception leaves this method, so a script that broke off can be told
        // apart.
        scriptPending = true;
        ByteArrayOutputStream responses = new ByteArrayOutputStream();
        int executed = 0;
        SESession se = SEProvisioningConnector.getSession(terminalId());
        try {
            se.openChannel(targetAid(result.targetedApplication));
            for (int i = 0; i < commands.size(); i++) {
                ApduContext context = new ApduContext(commands.get(i), configuration);
                // A command whose lengths do not add up is not sent; it gets no R-APDU and is not
                // counted.
                if (context.status != ApduParser.VALID) {
                    break;
                }
                context.session = SessionManager.getInstance().current;
                context.commandLength = context.parser.lc;
                context.responseLength = context.parser.le;
                byte[] answer = se.transmit(context.data);
                // The last flag is true only for the final command of the script.
                ApduResponse response = new ApduResponse(answer, context.responseLength, i == commands.size() - 1);
                // Command and answer bytes are zeroed once the response is built from them.
                CommonUtils.clearData(answer);
                CommonUtils.clearData(context.data);
                executed++;
                apduCount++;
                writeTlv(responses, TAG_R_APDU, response.data);
                // The guard avoids dividing by zero. For example, with 8 announced commands and 3
                // played, 3 * 100 / 8 gives 37; the cap holds the value at 100 if more are played
                // than announced.
                if (notification != null && result.totalApdu > 0) {
                    notification.notifyProgress(Math.min(100, apduCount * 100 / result.totalApdu));
                }
                // The failing command's R-APDU is already written and counted, so the server sees
                // the status that stopped the script.
                if (response.isError()) {
                    break;
                }
            }
        } finally {
            se.close();
        }

        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // The count comes first, then the R-APDUs in the order played.
        writeTlv(content, TAG_EXECUTED_COUNT, new byte[] {(byte) executed});
        byte[] rapdus = responses.toByteArray();
        content.write(rapdus, 0, rapdus.length);
        CommonUtils.clearData(rapdus);
        byte[] contentBytes = content.toByteArray();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (templateTag == TAG_SCRIPT_INDEFINITE) {
            // This is the indefinite form: tag AF, length byte 80, the content, then
            // end-of-contents 00 00.
            body.write(TAG_RESPONSE_INDEFINITE);
            body.write(0x80);
            body.write(contentBytes, 0, contentBytes.length);
            body.write(0x00);
            body.write(0x00);
        } else {
            writeTlv(body, TAG_RESPONSE, contentBytes);
        }
        CommonUtils.clearData(contentBytes);
        // It is cleared only after the whole response is built.
        scriptPending = false;
        return body.toByteArray();
    }

    private String terminalId() throws SEException {
        if (configuration == null) {
            throw new SEException("No secure element configured");
        }
        return configuration.getTerminalId();
    }

    /**
     * Reads an X-Admin-Targeted-Application value such as "//aid/A000000151/000000"; anything
     * else targets the issuer security domain.
     */
    private static byte[] targetAid(String targeted) {
        // For example, "//aid/A000000151/000000" drops its slashes to 16 hex digits and gives 8
        // bytes. An odd count, a non-hex digit or nothing after the prefix falls back to the
        // issuer security domain.
        if (targeted != null && targeted.startsWith("//aid/")) {
            String hex = targeted.substring(6).replace("/", "");
            if (hex.length() > 0 && hex.length() % 2 == 0 && hex.matches("[0-9A-Fa-f]+")) {
                byte[] aid = new byte[hex.length() / 2];
                for (int i = 0; i < aid.length; i++) {
                    aid[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                return aid;
            }
        }
        return ISD_AID;
    }

    private static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        int length = value.length;
        // Lengths up to 127 take one byte; 200 is written 81 C8 and 300 is written 82 01 2C.
        if (length > 0xFF) {
            out.write(0x82);
            out.write(length >> 8);
        } else if (length > 0x7F) {
            out.write(0x81);
        }
        out.write(length & 0xFF);
        out.write(value, 0, length);
    }

    private static String toHex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            // Each byte becomes two upper-case hex digits.
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
