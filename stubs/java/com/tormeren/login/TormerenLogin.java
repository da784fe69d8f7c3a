/*
 * Stand-in for the vendor sign-in SDK's login screen (the real one checks the account on the
 * maker's servers). Shows an account/password form; "登录" signs the account in locally through
 * AccountSession and returns RESULT_OK with int extra "result" 0, "取消"/BACK returns
 * RESULT_CANCELED. Started with startActivityForResult by the user, gift, feedback and "my" screens.
 */
package com.tormeren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeren.login.support.AccountSession;

public class TormerenLogin extends Activity {
    EditText accountEdit;
    EditText passwordEdit;
    TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);

        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(22);
        root.addView(title);

        accountEdit = new EditText(this);
        accountEdit.setHint("账号");
        accountEdit.setSingleLine(true);
        root.addView(accountEdit);

        passwordEdit = new EditText(this);
        passwordEdit.setHint("密码");
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);

        hintText = new TextView(this);
        root.addView(hintText);

        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
        root.addView(loginButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancelButton);

        setContentView(root);
    }

    /** Signs the account in; an empty account or password is refused. */
    public boolean login(String account, String password) {
        if (account.length() == 0 || password.length() == 0) {
            hintText.setText("请输入账号和密码");
            return false;
        }
        int uid = (account.hashCode() & 0x7fffffff) % 1000000 + 1;
        AccountSession.getInstance().login(account, uid, account, password);
        Intent data = new Intent();
        data.putExtra("result", 0);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
