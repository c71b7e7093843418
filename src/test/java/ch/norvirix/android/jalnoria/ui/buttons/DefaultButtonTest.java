package ch.norvirix.android.jalnoria.ui.buttons;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;

import ch.norvirix.android.jalnoria.ui.textviews.AvenirMediumTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultButtonTest {

    @Test
    public void viewsDrawInTheFontsFromTheAssets() {
        DefaultButton button = new DefaultButton(RuntimeEnvironment.getApplication());
        AvenirMediumTextView text = new AvenirMediumTextView(RuntimeEnvironment.getApplication());

        assertNotNull(button.getTypeface());
        assertNotEquals(Typeface.DEFAULT, button.getTypeface());
        assertNotEquals(button.getTypeface(), text.getTypeface());
    }
}
