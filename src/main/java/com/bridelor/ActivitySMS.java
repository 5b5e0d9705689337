package com.bridelor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branenia.sms_retriever.SMSClient;

/**
 * Phone verification: the first page asks for the mobile number and requests a code by SMS, the
 * second takes the code, typed or read from the SMS, and sends it for verification.
 */
public class ActivitySMS extends BaseActivity implements View.OnClickListener {

    static String TAG = ActivitySMS.class.getSimpleName();

    ViewPager viewPager;
    private EditText mobileInput;
    EditText otpInput;
    TextView messageView;
    TextView resendCodeView;
    Button requestButton;
    private Button verifyButton;
    ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private ResendCountDownTimer resendTimer;
    private SMSClient smsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a returning user (no "JustLoggedIn") whose number SmsVerifyCallback verified goes on
        if (getIntent().getStringExtra(Intent.EXTRA_TEXT) == null && getBooleanPref("key_isLoggedIn")) {
            startActivity(new Intent(this, TabHostActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_sms);

        // both pages are in the layout; the adapter only hands them to the pager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new SmsOtpPagerAdapter(this));
        viewPager.addOnPageChangeListener(new SmsPageChangeListener(this));
        viewPager.setOnTouchListener(new SmsTouchListener(this));

        mobileInput = (EditText) findViewById(R.id.inputMobile);
        mobileInput.setOnEditorActionListener(new MobileNumberEditorActionListener(this));
        requestButton = (Button) findViewById(R.id.btn_request_sms);
        requestButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        otpInput = (EditText) findViewById(R.id.inputOtp);
        otpInput.setOnEditorActionListener(new SmsEditorActionListener(this));
        verifyButton = (Button) findViewById(R.id.btn_verify_otp);
        verifyButton.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.txt_message);
        resendCodeView = (TextView) findViewById(R.id.txt_resend);
        resendCodeView.setOnClickListener(this);
        setResendVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_request_sms:
                requestOtp();
                break;
            case R.id.btn_verify_otp:
                verifyOtp();
                break;
            case R.id.txt_resend:
                sendOtpRequest(v);
                break;
        }
    }

    public final void requestOtp() {
        String mobileNumber = mobileInput.getText().toString().trim();
        if (mobileNumber.length() == 0) {
            mobileInput.setError("Enter your mobile number");
            return;
        }
        // kept until the server confirms the code; SmsVerifyCallback then stores it as key_mobile_number
        setStringPref("key_temp_mobile_number", mobileNumber);
        requestButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Requesting the activation code...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String otpRequestUrl = "http://www.civic-reports.example/Webservices/sms.php?call=send_otp&user_id="
                + getStringPref("user_id") + "&mobile_number=" + Uri.encode(mobileNumber);
        apiClient.get(otpRequestUrl, new SmsRequestListener(this, progressDialog));
    }

    /**
     * Called once the server has sent the SMS: counts down to Resend and listens for the SMS.
     */
    public final void onOtpSent() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new ResendCountDownTimer(this, 30 * 1000, 1000);
        resendTimer.start();

        if (smsClient != null) {
            smsClient.stop();
        }
        smsClient = new SMSClient(this);
        smsClient.start(new SmsReceiverListener(this));
    }

    public final void verifyOtp() {
        String code = otpInput.getText().toString().trim();
        if (code.length() == 0) {
            otpInput.setError("Enter the activation code");
            return;
        }
        submitOtp(code);
    }

    public final void submitOtp(String code) {
        showProgressDialog("", "Verifying...");
        String otpVerifyUrl = "http://www.civic-reports.example/Webservices/sms.php?call=verify_otp&user_id="
                + getStringPref("user_id") + "&mobile_number=" + Uri.encode(getStringPref("key_temp_mobile_number"))
                + "&otp=" + Uri.encode(code);
        apiClient.get(otpVerifyUrl, new SmsVerifyCallback(this));
    }

    /**
     * Resend, by a tap once the countdown has ended. The timer calls this with null when it ends,
     * which sends nothing: Resend is then on for the user to tap.
     */
    public void sendOtpRequest(View view) {
        if (view != null) {
            requestOtp();
        }
    }

    public final void setResendVisible(boolean visible) {
        resendCodeView.setEnabled(visible);
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (smsClient != null) {
            smsClient.stop();
        }
        super.onDestroy();
    }
}
