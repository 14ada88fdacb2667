/*
 * Checks how API classes turn a server's XML answer into the result codes the screens branch on,
 * without any network call. Each test builds an answer string with v1 or v2, and answer hands it
 * to the class's own responseHandler as a 200 response. v2 answers carry a sign made with the keys
 * from Backend.keys(). A forged answer keeps its content but carries the sign of different
 * content, so each v2 class's signature check can be tested.
 */
package com.dortenor.tapandgo.rules;

import static org.junit.Assert.assertEquals;

import com.dortenor.stubs.server.DeploymentKeys;
import com.dortenor.tapandgo.api.CardBalanceAPI;
import com.dortenor.tapandgo.api.DeclineSplitBillApiV2;
import com.dortenor.tapandgo.api.GetBankAccountListApi;
import com.dortenor.tapandgo.api.VerifyPinApiV2;
import com.dortenor.tapandgo.api.model.CardBalanceResult;
import com.dortenor.tapandgo.api.model.CardBalanceResult.CardBalanceResultCode;
import com.dortenor.tapandgo.api.model.DeclineSplitBillResultV2;
import com.dortenor.tapandgo.api.model.DeclineSplitBillResultV2.DeclineSplitBillResultCode;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.VerifyPinResultV2;
import com.dortenor.tapandgo.api.model.VerifyPinResultV2.VerifyPinResultCode;
import com.dortenor.tapandgo.host.Backend;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * The answer-to-result mapping of v1 and v2 API classes, each handed the
 * server's answer as its responseHandler gets it from callAPI, for the answers no job test takes
 * (no active card) and those the payment server stand-in never gives (an unknown code, a forged signature).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiMappingRulesTest {

    @Test
    public void answersMapToTheResultCodesTheScreensSwitchOn() throws Exception {
        CardBalanceAPI balance = new CardBalanceAPI("PC", "card");
        // Asserts that v1 code 1D05 maps to the no-active-card result, while 7F01, which has no
        // mapping, falls to UNEXPECTED_ERROR.
        assertEquals(CardBalanceResultCode.ACCOUNT_NO_ACTIVE_CARD_EXCEPTION, ((CardBalanceResult) answer(balance, v1("1D05"))).getResultCode());
        assertEquals(CardBalanceResultCode.UNEXPECTED_ERROR, ((CardBalanceResult) answer(balance, v1("7F01"))).getResultCode());

        DeploymentKeys keys = Backend.keys();
        VerifyPinApiV2 pin = new VerifyPinApiV2("card", "pin", "0");
        // The answer is genuinely signed, so the unknown code itself, not the signature, gives
        // UNEXPECTED_ERROR.
        assertEquals(VerifyPinResultCode.UNEXPECTED_ERROR, verified(pin, v2(keys, "7F01", true)).getResultCode());
        VerifyPinResultV2 forged = verified(pin, v2(keys, "0", false));
        // Both values are joined into one string so a single assertion shows that a bad sign gives
        // SIGNATURE_NOT_MATCH and leaves the response result code null.
        assertEquals(VerifyPinResultCode.SIGNATURE_NOT_MATCH + " null", forged.getResultCode() + " " + forged.getResponseResultCode());
    }

    @Test
    public void aBankAccountListWhoseSignDoesNotMatchIsRefused() throws Exception {
        GetBankAccountListApi list = new GetBankAccountListApi("card", "CIN");
        GetBankAccountListResult forged = (GetBankAccountListResult) answer(list, v2(Backend.keys(), "0", false));
        assertEquals(GetBankAccountListResult.ResultCode.SIGNATURE_NOT_MATCH, forged.getResultCode());
    }

    @Test
    public void aDeclinedShareWhosePaymentStatusChangedSaysSo() throws Exception {
        DeclineSplitBillApiV2 decline = new DeclineSplitBillApiV2("card", "SB1", "msisdn", "0");
        // The answer's sign is genuine, so only code 0465 decides the result.
        DeclineSplitBillResultV2 changed = (DeclineSplitBillResultV2) answer(decline, v2(Backend.keys(), "0465", true));
        assertEquals(DeclineSplitBillResultCode.PAYMENT_STATUS_CHANGED_ALREADY, changed.getResultCode());
    }

    /**
     * A v1 answer is plain XML with no sign, so only its result_code is varied.
     */
    private static String v1(String code) {
        return "<result><result_code>" + code + "</result_code><messages><eng_msg>m</eng_msg><chi_msg>m</chi_msg>"
                + "<internal>m</internal></messages></result>";
    }

    /** The content signed with the deployment's key, or the sign of other content when not genuine. */
    private static String v2(DeploymentKeys keys, String code, boolean genuine) {
        String content = "<content><resultCode>" + code + "</resultCode><engMsg>m</engMsg><chiMsg>m</chiMsg>"
                + "<internal>m</internal><payload></payload></content>";
        // With code 0465 and genuine false, the text that gets signed reads 1R40 where the sent
        // content reads 0465, so the sign never matches the content.
        String signed = genuine ? content : content.replace(code, "1R40");
        return "<result>" + content + "<sign>" + keys.hmacHex(signed.getBytes(StandardCharsets.UTF_8)) + "</sign></result>";
    }

    private static VerifyPinResultV2 verified(VerifyPinApiV2 api, String xml) throws Exception {
        return (VerifyPinResultV2) answer(api, xml);
    }

    private static Object answer(Object api, String xml) throws Exception {
        // getDeclaredMethod looks only at the class itself, so this needs
        // responseHandler(HttpResponse) to be declared on the concrete API class, not inherited.
        Method handler = api.getClass().getDeclaredMethod("responseHandler", HttpResponse.class);
        // The handler is not called from outside its class in normal use, so access checks are
        // turned off before the reflective call.
        handler.setAccessible(true);
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        // The entity is encoded as UTF-8, the same charset v2 uses for the bytes it signs.
        response.setEntity(new StringEntity(xml, "UTF-8"));
        return handler.invoke(api, response);
    }
}
