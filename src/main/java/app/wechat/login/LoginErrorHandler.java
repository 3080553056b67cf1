/*
 * Error path of the WeChat login request: it prints the exception and reports FALSE to the
 * manager's loginCallback if one is set. Unlike LoginBodyHandler, it shows no toast and leaves
 * loginCallback set.
 */
package app.wechat.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginErrorHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    public final LoginRequestHandler parent;

    public LoginErrorHandler(LoginRequestHandler loginRequestHandler) {
        super(1);
        this.parent = loginRequestHandler;
    }

    @Override
    public Unit invoke(Exception e) {
        e.printStackTrace();
        Function1<? super Boolean, Unit> callback = this.parent.manager.loginCallback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
