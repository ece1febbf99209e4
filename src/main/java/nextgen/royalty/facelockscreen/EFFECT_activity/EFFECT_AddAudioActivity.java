package nextgen.royalty.facelockscreen.EFFECT_activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen the editor moves on to once a duration is chosen. Nothing of it is in these files
 * beyond its being opened.
 */
public class EFFECT_AddAudioActivity extends AppCompatActivity {
}
