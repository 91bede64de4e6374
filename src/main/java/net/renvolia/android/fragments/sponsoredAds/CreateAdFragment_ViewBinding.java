/*
 * Connects CreateAdFragment to its layout. The constructor looks up each required view in source,
 * writes it into the fragment's fields, and routes the name field's text changes and four button
 * clicks to the fragment's methods. The views that carry listeners are also kept here, because
 * unbind must detach those listeners after nulling the fragment's fields. A second unbind throws
 * IllegalStateException.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * The CreateAdFragment_ViewBinding it creates and maps the views to the class CreateAdFragment.
 */
public class CreateAdFragment_ViewBinding<T extends CreateAdFragment> implements Unbinder {
    /**
     * Fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the watcher and the click listeners from the same views.
     */
    private View etAdNameView;
    private TextWatcher etAdNameTextWatcher;
    private View btnChooseFromPhotosView;
    private View btnUploadPhotoView;
    private View deleteAttachmentView;
    private View btnRunAdView;

    public CreateAdFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tvNameCommunity = Utils.findRequiredViewAsType(source, R.id.tvNameCommunity, "field 'tvNameCommunity'", TextView.class);
        target.ivAvatarIcon = Utils.findRequiredViewAsType(source, R.id.ivAvatarIcon, "field 'ivAvatarIcon'", ImageView.class);
        View viewEtAdName;
        // Looked up once, then used both as the etAdName field and as the source of text-change
        // events.
        viewEtAdName = Utils.findRequiredView(source, R.id.etAdName, "field 'etAdName' and method 'onTextChanged'");
        target.etAdName = Utils.castView(viewEtAdName, R.id.etAdName, "field 'etAdName'", EditText.class);
        this.etAdNameView = viewEtAdName;
        // Only onTextChanged is forwarded; the before and after callbacks do nothing.
        etAdNameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam turns the CharSequence into the Editable the fragment method takes,
                // which holds because an EditText's text is an Editable.
                target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) viewEtAdName).addTextChangedListener(etAdNameTextWatcher);
        target.tvCountCharacters = Utils.findRequiredViewAsType(source, R.id.tvCountCharacters, "field 'tvCountCharacters'", TextView.class);
        View viewChooseFromPhotos;
        viewChooseFromPhotos = Utils.findRequiredView(source, R.id.btnChooseFromPhotos, "field 'btnChooseFromPhotos' and method 'shareGallery'");
        target.btnChooseFromPhotos = Utils.castView(viewChooseFromPhotos, R.id.btnChooseFromPhotos, "field 'btnChooseFromPhotos'", Button.class);
        this.btnChooseFromPhotosView = viewChooseFromPhotos;
        // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a
        // double tap does not open two pickers.
        viewChooseFromPhotos.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareGallery();
            }
        });
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
        target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", RelativeLayout.class);
        target.etCaption = Utils.findRequiredViewAsType(source, R.id.etCaption, "field 'etCaption'", EditText.class);
        View viewUploadPhoto;
        // The upload and delete buttons have no field in the fragment; only their click handlers
        // are bound.
        viewUploadPhoto = Utils.findRequiredView(source, R.id.btnUploadPhoto, "method 'shareCamera'");
        this.btnUploadPhotoView = viewUploadPhoto;
        viewUploadPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareCamera();
            }
        });
        View viewDeleteAttachment;
        viewDeleteAttachment = Utils.findRequiredView(source, R.id.deleteAttachment, "method 'onDeleteAttachmentClick'");
        this.deleteAttachmentView = viewDeleteAttachment;
        viewDeleteAttachment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteAttachmentClick();
            }
        });
        View viewRunAd;
        viewRunAd = Utils.findRequiredView(source, R.id.btnRunAd, "method 'runAd'");
        this.btnRunAdView = viewRunAd;
        // A debounced tap on the run button cannot submit the same ad twice at once.
        viewRunAd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.runAd();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // unbind may run only once per binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ((CreateAdFragment) target).tvNameCommunity = null;
        ((CreateAdFragment) target).ivAvatarIcon = null;
        ((CreateAdFragment) target).etAdName = null;
        ((CreateAdFragment) target).tvCountCharacters = null;
        ((CreateAdFragment) target).btnChooseFromPhotos = null;
        ((CreateAdFragment) target).ivPreview = null;
        ((CreateAdFragment) target).previewImage = null;
        ((CreateAdFragment) target).etCaption = null;

        ((TextView) etAdNameView).removeTextChangedListener(etAdNameTextWatcher);
        etAdNameTextWatcher = null;
        etAdNameView = null;
        // Click listeners are cleared before the references are dropped, so the views no longer
        // call into the fragment.
        btnChooseFromPhotosView.setOnClickListener(null);
        btnChooseFromPhotosView = null;
        btnUploadPhotoView.setOnClickListener(null);
        btnUploadPhotoView = null;
        deleteAttachmentView.setOnClickListener(null);
        deleteAttachmentView = null;
        btnRunAdView.setOnClickListener(null);
        btnRunAdView = null;


        // Clearing target last marks the binding as spent.
        this.target = null;
    }
}
