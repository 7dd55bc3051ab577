/*
 * Account bind screen laid out from the taobao_account_bind resource, whose bindAccount override
 * has an empty body.
 */
package com.ali.user.mobile.account.bind;

import com.googlecode.androidannotations.annotations.EActivity;


/**
 * 绑定账号activity.
 */
@EActivity(resName = "taobao_account_bind")
public class TaobaoAccountBindActivity extends AccountBindActivity {

    @Override
    protected void bindAccount(){
    }

}
