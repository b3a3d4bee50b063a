/*
 * Uses the test class itself as the ILoginView attached to a LoginPresenter, recording the client
 * info or the failure code it is handed. setUp starts the AppServer through LoginTestSupport and
 * registers a mobile under the lower-case MD5 of its password. Each test then calls login and
 * polls the main looper until a callback or a toast arrives.
 */
package com.yuntongxun.plugin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.login.dao.DBRXClientInfoTools;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.presenter.LoginPresenter;
import com.yuntongxun.plugin.login.viewinterface.ILoginView;
import com.yuntongxun.stubs.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login presenter and model against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest implements ILoginView {

    /**
     * Set by onClientInfoReceived on success; it stays null when login fails.
     */
    private RXClientInfo received;
    /**
     * Set only by onLoginResult; it stays null after a successful login.
     */
    private String resultCode;
    private LoginPresenter presenter;

    public void onClientInfoReceived(RXClientInfo clientInfo) {
        received = clientInfo;
    }

    public void onLoginResult(String code, String msg) {
        resultCode = code;
    }

    public void onLoginFinished() {
    }

    @Before
    public void setUp() throws Exception {
        AppServer server = LoginTestSupport.server();
        // The server keeps the lower-case MD5 hex of the password, so login must hash the password
        // the same way to match.
        server.register("13800000003", MD5Util.md5("123456").toLowerCase(), "王五");
        presenter = new LoginPresenter();
        presenter.attachView(this);
    }

    @Test
    public void registeredMobileSavesTheAccount() throws Exception {
        presenter.login("13800000003", "123456");
        LoginTestSupport.waitFor(() -> received != null);
        assertEquals("王五", received.getUsername());
        // The stored account is looked up in the client-info table under the account key from the
        // received info.
        RXClientInfo stored = DBRXClientInfoTools.getInstance().findByKey(received.getAccount());
        assertEquals("13800000003", stored.getPhonenum());
        assertNull(resultCode);
    }

    @Test
    public void theLoginsLvsAndFileServerAddressesAreSavedUnderTheirOwnKeys() throws Exception {
        presenter.login("13800000003", "123456");
        LoginTestSupport.waitFor(() -> received != null);
        // The first LVS entry and the first file-server entry of the login answer are expected to
        // be kept in RXConfig.
        assertEquals(received.getLvs().get(0), RXConfig.LVS_ARRAY);
        assertEquals(received.getFileserver().get(0), RXConfig.FILESERVER_ARRAY);
    }

    @Test
    public void wrongPasswordReportsTheServerMessage() throws Exception {
        presenter.login("13800000003", "999999");
        LoginTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password yields code 111005 and shows the server's message as a toast.
        assertEquals("111005", resultCode);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(received);
    }
}
