/*
 * Shows the stored push registration id in an editable field and offers buttons that each open a
 * screen in another module by its route name through Router.
 */
package com.dalvafen.eseecloud30;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.cache.UserCache;

public class MainActivity extends CommonActivity {

    @BindView(R.id.push_token_edt)
    EditText pushTokenEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the push token field and
        // the click targets in it and fails if they are absent.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The cached push id is read only after binding, because pushTokenEdt is null until bind
        // runs.
        pushTokenEdt.setText(UserCache.getInstance().getFCMPushRegisterID());
    }

    @OnClick(com.bradelor.componentservice.R.id.test)
    void onClickTest(View view) {

        Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
    }

    @OnClick(com.bradelor.componentservice.R.id.album)
    void onClickAlbum(View view) {

        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    @OnClick(com.bradelor.componentservice.R.id.person)
    void onClickPerson(View view) {

        // Opens the same route as onClickTest.
        Router.build("com.bradelor.moduleperson.activity.information.personInformationActivity").go(this);
    }

    @OnClick(com.bradelor.componentservice.R.id.login_act)
    void onClickLogin(View view) {

        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").go(this);
    }


    @OnClick(com.bradelor.componentservice.R.id.alert)
    void onClickAlert(View view) {

        Router.build("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity").go(this);
    }
}
