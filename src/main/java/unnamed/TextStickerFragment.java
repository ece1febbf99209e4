/*
 * Builds a panel with a text field and an add button; a tap hands the field itself to the hosting
 * editor activity's addTextSticker, which decides what to add. showAsOverlay sets the shown flag
 * and shows this fragment with an open transition, and isShown reports that flag, which nothing
 * here sets back to false.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import nextgen.royalty.facelockscreen.EFFECT_activity.EFFECT_EditImageActivity;
import nextgen.royalty.facelockscreen.R;

/**
 * A text field and an add button: the text goes to the editor as a sticker.
 */
public class TextStickerFragment extends Fragment {
    public boolean shown = false;
    public EditText textField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.effect_fragment_text, container, false);
        textField = view.findViewById(R.id.etText);
        // The cast assumes the host is EFFECT_EditImageActivity; under any other activity a tap
        // throws ClassCastException.
        view.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EFFECT_EditImageActivity) getActivity()).addTextSticker(textField);
            }
        });
        return view;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void showAsOverlay() {
        this.shown = true;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(this);
        transaction.commit();
    }
}
