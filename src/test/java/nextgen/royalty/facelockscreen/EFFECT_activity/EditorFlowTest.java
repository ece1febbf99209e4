package nextgen.royalty.facelockscreen.EFFECT_activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorFlowTest {
    @Test
    public void opensOnTheFirstPhoto() throws Exception {
        EFFECT_EditImageActivity activity = Editor.open(2);
        assertEquals("1/2", activity.frameCountText.getText().toString());
    }
}
