/*
 * Shows a four-page image slider as this activity's screen. The "id" extra it was started with
 * goes to the slider's adapter, and that adapter's skip control later passes the id on to
 * MainActivity.
 */
package com.evvovan.familylocation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvovan.familylocation.adapter.SliderAdapterExample;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

public class RetroActivity extends AppCompatActivity {
    public String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retro);

        SliderView sliderView = findViewById(R.id.imageSlider);

        // getStringExtra returns null when no "id" extra was sent, and the value is passed on
        // unchanged.
        user_id = getIntent().getStringExtra("id");

        final SliderAdapterExample adapter = new SliderAdapterExample(this,user_id);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        // The slider takes this interval in seconds.
        sliderView.setScrollTimeInSec(1000);
        // Auto-cycling starts only after the adapter and animations are set, so it has pages to
        // move through.
        sliderView.startAutoCycle();
    }

}
