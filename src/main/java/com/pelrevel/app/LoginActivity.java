/*
 * Holds both sign-in steps in one screen: loginlayout takes country and number, profilelayout
 * takes name and gender, and showProfileStep switches from the first to the second. The stored
 * login_step_v1 is checked at start, so a user who left after the first step comes back to the
 * profile form. Both requests share one Retrofit callback, which picks its branch from the request
 * URL and writes the answer into encrypted preferences read elsewhere.
 */
package com.pelrevel.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.rey.material.widget.RadioButton;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.adapter.CountryAdapter;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.api2.ApiService;
import com.pelrevel.app.model.Country;
import com.pelrevel.app.prefs.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in in two steps: country and number are sent to user/login (login_step_v1 becomes 1), then
 * name and gender go to user/update_profile (login_step_v1 becomes 2) and MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity implements CountryAdapter.CountryClickListener, Callback<JsonObject> {
    @BindView(R.id.country)
    TextInputEditText country;
    @BindView(R.id.countryripple)
    RippleView countryripple;
    @BindView(R.id.countrycode)
    TextInputEditText countrycode;
    @BindView(R.id.contactnumber)
    TextInputEditText contactnumber;
    @BindView(R.id.btnSignIn)
    ActionProcessButton btnSignIn;
    @BindView(R.id.loginlayout)
    LinearLayout loginlayout;
    @BindView(R.id.name)
    TextInputEditText name;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.btnletsgo)
    ActionProcessButton btnletsgo;
    @BindView(R.id.profilelayout)
    LinearLayout profilelayout;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;

    /**
     * Created in onCreate from the shared Retrofit instance.
     */
    ApiService apiService;
    ArrayList<Country> countries = new ArrayList<>();
    Dialog countryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        apiService = ApiClient.getRetrofit().create(ApiService.class);
        // Each entry is split on a literal pipe, escaped because split takes a regex; an entry
        // without a pipe throws ArrayIndexOutOfBoundsException.
        for (String item : getResources().getStringArray(R.array.countries)) {
            String[] parts = item.split("\\|");
            countries.add(new Country(parts[0], parts[1]));
        }
        // The dialog opens only after the ripple animation completes.
        countryripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                showCountryDialog();
            }
        });
        // Step 1 means user/login has already succeeded, so the number form is skipped.
        if (PrefsHelper.getInt("login_step_v1", 0) == 1) {
            showProfileStep();
        }
    }

    private void showCountryDialog() {
        // A new list and dialog are built on each open; countryDialog keeps the latest so
        // onCountryClick can dismiss it.
        ListView listView = new ListView(this);
        listView.setAdapter(new CountryAdapter(this, this, countries));
        countryDialog = new Dialog(this);
        countryDialog.setContentView(listView);
        countryDialog.show();
    }

    @Override
    public void onCountryClick(int position) {
        // The name fills the country field and the code fills countrycode, which the validation
        // and signIn read.
        country.setText(countries.get(position).getName());
        countrycode.setText(countries.get(position).getCode());
        countryDialog.dismiss();
    }

    private void showProfileStep() {
        loginlayout.setVisibility(View.GONE);
        profilelayout.setVisibility(View.VISIBLE);
        name.setText(PrefsHelper.getDecryptedString("user_name_v1"));
        // Only "F", in any case, checks female; otherwise the layout's default selection stays.
        if (PrefsHelper.getDecryptedString("gender_v1").equalsIgnoreCase("F")) {
            female.setChecked(true);
        }
    }

    @OnClick({R.id.btnSignIn, R.id.btnletsgo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSignIn:
                // The country is checked through countrycode because picking a country fills both
                // fields.
                if (countrycode.getText().toString().trim().equals("")) {
                    MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.select_your_country));
                } else if (contactnumber.getText().toString().trim().equals("")) {
                    MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.enter_your_number));
                } else {
                    signIn();
                }
                break;
            case R.id.btnletsgo:
                if (name.getText().toString().trim().equals("")) {
                    MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.enter_your_name));
                } else {
                    updateProfile();
                }
                break;
        }
    }

    private void signIn() {
        MyApplication.showLoadingDialog(this);
        JsonObject params = new JsonObject();
        // The country name is sent untrimmed, while the code and number are trimmed.
        params.addProperty("country", country.getText().toString());
        params.addProperty("country_code", countrycode.getText().toString().trim());
        params.addProperty("contact_no", contactnumber.getText().toString().trim());
        // getToken may return null before a token exists; the property is then sent as JSON null.
        params.addProperty("device_token", FirebaseInstanceId.getInstance().getToken());
        String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
        apiService.login(signatureParts[1], MyApplication.androidId, signatureParts[0], params).enqueue(this);
    }

    private void updateProfile() {
        MyApplication.showLoadingDialog(this);
        JsonObject params = new JsonObject();
        params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
        params.addProperty("user_name", name.getText().toString().trim());
        // Anything other than a checked female button is sent as "M".
        params.addProperty("gender", female.isChecked() ? "F" : "M");
        // Resends the picture stored from the login answer.
        params.addProperty("profile_pic", PrefsHelper.getDecryptedString("profile_pic_v1"));
        String[] signatureParts = MyApplication.getInstance().buildSignature().split("###");
        apiService.updateProfile(signatureParts[1], MyApplication.androidId, signatureParts[0], params).enqueue(this);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        String tag = response.raw().request().url().toString();
        MyApplication.hideLoadingDialog();
        try {
            // A null body throws here and ends in the generic message below.
            JSONObject jsonObject = new JSONObject(response.body().toString());
            if (!jsonObject.getBoolean("status")) {
                MyApplication.showSnackbar(this, coordinatorlayout, jsonObject.getString("message"));
            } else if (tag.contains("user/login")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing key throws partway through, after some preferences are already
                // written, and login_step_v1 is then left unchanged.
                PrefsHelper.putEncryptedString("user_auth_v1", data.getString("user_auth"));
                PrefsHelper.putEncryptedString("user_name_v1", data.getString("user_name"));
                PrefsHelper.putEncryptedString("gender_v1", data.getString("gender"));
                PrefsHelper.putEncryptedString("country_v1", data.getString("country"));
                PrefsHelper.putEncryptedString("profile_pic_v1", data.getString("profile_pic"));
                PrefsHelper.putEncryptedInt("chat_enable_v1", data.getInt("chat_enable"));
                PrefsHelper.putEncryptedInt("hide_location_v1", data.getInt("hide_location"));
                PrefsHelper.putEncryptedInt("nearby_freelimit_v1", data.getInt("nearby_freelimit"));
                PrefsHelper.putEncryptedInt("nearby_maxlimit_v1", data.getInt("nearby_maxlimit"));
                PrefsHelper.putEncryptedInt("nearby_updatetime_v1", data.getInt("nearby_updatetime"));
                // Stored as a plain long, unlike the encrypted values above.
                PrefsHelper.putLong("nearby_dailyrefresh_v1", data.getLong("nearby_dailyrefresh"));
                // Written only after every field above has been stored, so a restart resumes at
                // the profile form.
                PrefsHelper.putInt("login_step_v1", 1);
                showProfileStep();
            } else if (tag.contains("user/update_profile")) {
                // Stores what the user entered rather than values from the server's answer.
                PrefsHelper.putEncryptedString("user_name_v1", name.getText().toString().trim());
                PrefsHelper.putEncryptedString("gender_v1", female.isChecked() ? "F" : "M");
                PrefsHelper.putInt("login_step_v1", 2);
                startActivity(new Intent(this, MainActivity.class));
                // Finishing here means Back from MainActivity does not return to sign-in.
                finish();
            }
        } catch (Exception e) {
            MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.please_try_again));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        MyApplication.hideLoadingDialog();
        MyApplication.showSnackbar(this, coordinatorlayout, getString(R.string.please_try_again));
    }
}
