/*
 * Lets the user pick the app language from six options (five fixed languages or the device
 * setting) and applies it. onCreate reads the stored key from MyApplication and marks the matching
 * toggle image. onClick updates selectedLanguage and the toggles on every row tap, but nothing is
 * stored or applied until the save button is pressed. Saving maps the key to a Locale, applies it,
 * stores the key, and starts SplashActivity as the root of a fresh task so every screen is rebuilt
 * under the new locale.
 */
package com.pelrevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevel.app.Application.MyApplication;

import java.util.Locale;

/**
 * Acts as its own click listener for all seven tappable views, so onClick must tell them apart by
 * view ID.
 */
public class LanguageActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Row containers that receive the taps; each pairs with the toggle image of the same language
     * on the next field line.
     */
    RelativeLayout englishBtn, spanishBtn, italianBtn, portugueseBtn, germanBtn, deviceBtn;

    /**
     * After a recognized key, exactly one of these shows toggle_select. If the stored key matches
     * none of the six, onCreate leaves all six at their layout images.
     */
    ImageView englishImg, spanishImg, italianImg, portugueseImg, germanImg, deviceImg;

    TextView saveBtn;

    /**
     * Pending choice as a key: "device", "english", "spanish", "italain", "german" or
     * "portuguese". onCreate, the row cases and the save case compare these same spellings, so a
     * key changed in one place must change in all three.
     */
    String selectedLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_language);

        saveBtn = (TextView) findViewById(R.id.savebtn);

        englishImg = (ImageView) findViewById(R.id.englishimg);
        spanishImg = (ImageView) findViewById(R.id.spanishimg);
        italianImg = (ImageView) findViewById(R.id.italianimg);
        portugueseImg = (ImageView) findViewById(R.id.portugueseimg);
        germanImg = (ImageView) findViewById(R.id.germanimg);
        deviceImg = (ImageView) findViewById(R.id.accordingdeviceimg);

        englishBtn = (RelativeLayout) findViewById(R.id.englishbtn);
        spanishBtn = (RelativeLayout) findViewById(R.id.spanishbtn);
        italianBtn = (RelativeLayout) findViewById(R.id.italianbtn);
        portugueseBtn = (RelativeLayout) findViewById(R.id.portuguesebtn);
        germanBtn = (RelativeLayout) findViewById(R.id.germanbtn);
        deviceBtn = (RelativeLayout) findViewById(R.id.accordingtodevicebtn);

        spanishBtn.setOnClickListener(LanguageActivity.this);
        deviceBtn.setOnClickListener(LanguageActivity.this);
        englishBtn.setOnClickListener(LanguageActivity.this);
        germanBtn.setOnClickListener(LanguageActivity.this);
        saveBtn.setOnClickListener(LanguageActivity.this);
        italianBtn.setOnClickListener(LanguageActivity.this);
        portugueseBtn.setOnClickListener(LanguageActivity.this);

        // Starts the pending choice from the saved key, so pressing save without tapping a row
        // re-applies and re-saves the current language.
        selectedLanguage = MyApplication.getInstance().getLanguage();
        // Only one branch runs. Each branch sets its own toggle to toggle_select and the other
        // five to toggle_unselect, mirroring the matching case in onClick.
        if(selectedLanguage.equalsIgnoreCase("device")){
            deviceImg.setImageResource(R.mipmap.toggle_select);
            englishImg.setImageResource(R.mipmap.toggle_unselect);
            spanishImg.setImageResource(R.mipmap.toggle_unselect);
            italianImg.setImageResource(R.mipmap.toggle_unselect);
            germanImg.setImageResource(R.mipmap.toggle_unselect);
            portugueseImg.setImageResource(R.mipmap.toggle_unselect);
        }
        else if(selectedLanguage.equalsIgnoreCase("english")){
            englishImg.setImageResource(R.mipmap.toggle_select);
            deviceImg.setImageResource(R.mipmap.toggle_unselect);
            spanishImg.setImageResource(R.mipmap.toggle_unselect);
            italianImg.setImageResource(R.mipmap.toggle_unselect);
            germanImg.setImageResource(R.mipmap.toggle_unselect);
            portugueseImg.setImageResource(R.mipmap.toggle_unselect);

        }
         else if(selectedLanguage.equalsIgnoreCase("spanish")){
            spanishImg.setImageResource(R.mipmap.toggle_select);
            englishImg.setImageResource(R.mipmap.toggle_unselect);
            deviceImg.setImageResource(R.mipmap.toggle_unselect);
            italianImg.setImageResource(R.mipmap.toggle_unselect);
            germanImg.setImageResource(R.mipmap.toggle_unselect);
            portugueseImg.setImageResource(R.mipmap.toggle_unselect);
        }
        else if(selectedLanguage.equalsIgnoreCase("italain")){
            spanishImg.setImageResource(R.mipmap.toggle_unselect);
            englishImg.setImageResource(R.mipmap.toggle_unselect);
            deviceImg.setImageResource(R.mipmap.toggle_unselect);
            italianImg.setImageResource(R.mipmap.toggle_select);
            germanImg.setImageResource(R.mipmap.toggle_unselect);
            portugueseImg.setImageResource(R.mipmap.toggle_unselect);
        }
        else if(selectedLanguage.equalsIgnoreCase("german")){
            spanishImg.setImageResource(R.mipmap.toggle_unselect);
            englishImg.setImageResource(R.mipmap.toggle_unselect);
            deviceImg.setImageResource(R.mipmap.toggle_unselect);
            italianImg.setImageResource(R.mipmap.toggle_unselect);
            germanImg.setImageResource(R.mipmap.toggle_select);
            portugueseImg.setImageResource(R.mipmap.toggle_unselect);
        }
        else if(selectedLanguage.equalsIgnoreCase("portuguese")){
            spanishImg.setImageResource(R.mipmap.toggle_unselect);
            englishImg.setImageResource(R.mipmap.toggle_unselect);
            deviceImg.setImageResource(R.mipmap.toggle_unselect);
            italianImg.setImageResource(R.mipmap.toggle_unselect);
            germanImg.setImageResource(R.mipmap.toggle_unselect);
            portugueseImg.setImageResource(R.mipmap.toggle_select);
        }

    }

    @Override
    public void onClick(View view) {
        // Row cases change only selectedLanguage and the images; leaving the screen without
        // pressing save discards the choice.
        switch (view.getId()){
            case R.id.accordingtodevicebtn:
                selectedLanguage = "device";
                deviceImg.setImageResource(R.mipmap.toggle_select);
                englishImg.setImageResource(R.mipmap.toggle_unselect);
                spanishImg.setImageResource(R.mipmap.toggle_unselect);
                italianImg.setImageResource(R.mipmap.toggle_unselect);
                germanImg.setImageResource(R.mipmap.toggle_unselect);
                portugueseImg.setImageResource(R.mipmap.toggle_unselect);

                break;
            case R.id.englishbtn:
                selectedLanguage = "english";
                englishImg.setImageResource(R.mipmap.toggle_select);
                deviceImg.setImageResource(R.mipmap.toggle_unselect);
                spanishImg.setImageResource(R.mipmap.toggle_unselect);
                italianImg.setImageResource(R.mipmap.toggle_unselect);
                germanImg.setImageResource(R.mipmap.toggle_unselect);
                portugueseImg.setImageResource(R.mipmap.toggle_unselect);

                break;
            case R.id.spanishbtn:
                selectedLanguage = "spanish";
                spanishImg.setImageResource(R.mipmap.toggle_select);
                englishImg.setImageResource(R.mipmap.toggle_unselect);
                deviceImg.setImageResource(R.mipmap.toggle_unselect);
                italianImg.setImageResource(R.mipmap.toggle_unselect);
                germanImg.setImageResource(R.mipmap.toggle_unselect);
                portugueseImg.setImageResource(R.mipmap.toggle_unselect);
                break;
            case R.id.italianbtn:
                // The same "italain" key that onCreate and the save case test.
                selectedLanguage = "italain";
                spanishImg.setImageResource(R.mipmap.toggle_unselect);
                englishImg.setImageResource(R.mipmap.toggle_unselect);
                deviceImg.setImageResource(R.mipmap.toggle_unselect);
                italianImg.setImageResource(R.mipmap.toggle_select);
                germanImg.setImageResource(R.mipmap.toggle_unselect);
                portugueseImg.setImageResource(R.mipmap.toggle_unselect);
                break;
            case R.id.germanbtn:
                selectedLanguage = "german";
                spanishImg.setImageResource(R.mipmap.toggle_unselect);
                englishImg.setImageResource(R.mipmap.toggle_unselect);
                deviceImg.setImageResource(R.mipmap.toggle_unselect);
                italianImg.setImageResource(R.mipmap.toggle_unselect);
                germanImg.setImageResource(R.mipmap.toggle_select);
                portugueseImg.setImageResource(R.mipmap.toggle_unselect);
                break;
            case R.id.portuguesebtn:
                selectedLanguage = "portuguese";
                spanishImg.setImageResource(R.mipmap.toggle_unselect);
                englishImg.setImageResource(R.mipmap.toggle_unselect);
                deviceImg.setImageResource(R.mipmap.toggle_unselect);
                italianImg.setImageResource(R.mipmap.toggle_unselect);
                germanImg.setImageResource(R.mipmap.toggle_unselect);
                portugueseImg.setImageResource(R.mipmap.toggle_select);
                break;
            // Example: after tapping the Portuguese row, selectedLanguage is "portuguese", so the
            // locale becomes pt-BR and "portuguese" is saved. On the next onCreate, portugueseImg
            // is the one set to toggle_select.
            case R.id.savebtn:
                // The locale is applied first, then the choice is stored, so the next launch reads
                // it back through getLanguage.
                if(selectedLanguage.equalsIgnoreCase("english")){
                    MyApplication.setAppLocale(this, Locale.ENGLISH);
                }
                else if(selectedLanguage.equalsIgnoreCase("spanish")){
                    MyApplication.setAppLocale(LanguageActivity.this, new Locale("es"));
                }
                else if(selectedLanguage.equalsIgnoreCase("italain")){
                    MyApplication.setAppLocale(LanguageActivity.this, new Locale("it"));
                }
                else if(selectedLanguage.equalsIgnoreCase("german")){
                    MyApplication.setAppLocale(LanguageActivity.this, new Locale("de"));
                }
                else if(selectedLanguage.equalsIgnoreCase("portuguese")){
                    MyApplication.setAppLocale(LanguageActivity.this, new Locale("pt", "BR"));
                }
                else {
                    // Reached for "device" and for any key that matches no branch above. The
                    // locale is built from whatever language string getDefaultLanguage returns.
                    MyApplication.setAppLocale(LanguageActivity.this, new Locale(MyApplication.getInstance().getDefaultLanguage()));
                }

                MyApplication.getInstance().saveLanguage(selectedLanguage);

                // NEW_TASK together with CLEAR_TASK discards the existing task, this activity
                // included, so screens created under the old locale cannot be returned to.
                // SplashActivity starts as the root of a new task.
                Intent in = new Intent(LanguageActivity.this, SplashActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                break;

        }
    }
}
