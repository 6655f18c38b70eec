package com.fenvibex.picseffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.fenvibex.picseffect.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void startShowsTitleInTheFontButtonsAndAd() {
        TextView title = home.findViewById(R.id.title);
        assertEquals("Pics Effect", title.getText().toString());
        Paint font = new Paint(title.getPaint());
        font.setTypeface(Typeface.createFromAsset(home.getAssets(), "fonts/ShadedLarch.ttf"));
        assertEquals(font.measureText("Pics Effect"), title.getPaint().measureText("Pics Effect"), 0.01f);
        font.setTypeface(Typeface.DEFAULT);
        assertNotEquals(font.measureText("Pics Effect"), title.getPaint().measureText("Pics Effect"), 0.01f);

        assertEquals("Camera", ((Button) home.findViewById(R.id.camera)).getText().toString());
        assertEquals("Gallery", ((Button) home.findViewById(R.id.gallery)).getText().toString());
        assertEquals("Ad", ((TextView) home.findViewById(R.id.ads)).getText().toString());
    }
}
