/*
 * Lets the user edit one line of contact text that persists between visits. onCreate fills the
 * field from SharedPreferences. The back and confirm views both call submitContactInfo, which
 * hides the keyboard, saves the trimmed text, returns it in the result intent and finishes.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.statistic.TBS;

import taobao.auction.base.tool.Shanks;

/**
 * 填写联系信息的界面
 */
public class ContactInfoActivity extends AuctionActivity
        implements View.OnClickListener
{
    /**
     * Kept so submitContactInfo can take its window token when hiding the keyboard.
     */
    private View contentView;

    private EditText contactEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.ui_activity_contactinfo_main, null);
        setContentView(contentView);

        contactEditText = (EditText) findViewById(R.id.contact_info);
        loadContactInfo();
    }

    private void loadContactInfo()
    {
        // Uses the same preferences file and key that saveContactInfo writes.
        SharedPreferences settings = getSharedPreferences("com.taobao.auction.activity.contactinfo", 0);
        String contactInfo = settings.getString("key_contact_info", null);
        if (contactInfo != null)
        {
            contactEditText.setText(contactInfo);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater)
    {
        // Inflates a layout by its numeric id and makes this activity the click listener for two
        // views. Their ids match the cases in onClick.
        Shanks shanks = Shanks.with((FragmentActivity) this).inflate(2130903068, null);
        shanks.id(2131755010).id(2131755239).setOnClickListener((View.OnClickListener) this);

        return shanks.getView();
    }

    public void onClick(View v)
    {
        // Both cases save and close the screen, so backing out also keeps the edited text.
        switch (v.getId())
        {
            case 2131755010:
                TBS.Page.buttonClicked("返回");
                submitContactInfo();
                break;
            case 2131755239:
                TBS.Page.buttonClicked("联系信息_确认");
                submitContactInfo();
                break;
            default:
                break;
        }
    }

    private void saveContactInfo(String contactInfo)
    {
        SharedPreferences.Editor editor = getSharedPreferences("com.taobao.auction.activity.contactinfo", 0).edit();
        editor.putString("key_contact_info", contactInfo);
        // apply commits the change in memory right away and writes to disk asynchronously.
        editor.apply();
    }

    private void submitContactInfo()
    {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentView.getWindowToken(), 2);

        Editable contactInfoText = contactEditText.getText();
        // A null text gives result code 0 with no data. Otherwise the code is -1, Android's
        // RESULT_OK, and the trimmed text is returned even when it is empty.
        if (contactInfoText != null)
        {
            String contactInfo = contactInfoText.toString().trim();
            saveContactInfo(contactInfo);
            Intent intent = new Intent();

            intent.putExtra("key_contact_info", contactInfo);
            setResult(-1, intent);
        }
        else
        {
            setResult(0);
        }
        finish();
    }
}
