/*
 * Binds the dial-pad screen of a DialFragment. It finds each required view, assigns it to a
 * fragment field, and for most of them installs a debounced click listener that forwards to a
 * fragment method. The digit keys, asterisc and cardinal, the number field, the delete, call and
 * add buttons, the two arrows and the three user tiles are clickable. The recent-calls layout and
 * the tiles' avatars and names are bound without listeners. unbind must follow the constructor
 * exactly once: it nulls all 28 fragment fields, detaches the 21 listeners through the saved
 * views, and throws if called again.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class DialFragment_ViewBinding<T extends DialFragment> implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, which uses that null to refuse a second
   * call.
   */
  protected T target;

  /**
   * Each of the following View fields keeps the raw view behind one listener so unbind can clear
   * it. There is one per clickable view and none for the views bound without a handler.
   */
  private View addBtnView;

  private View clearBtnView;

  private View callBtnView;

  private View oneView;

  private View twoView;

  private View threeView;

  private View fourView;

  private View fiveView;

  private View sixView;

  private View sevenView;

  private View eightView;

  private View nineView;

  private View zeroView;

  private View asteriscView;

  private View cardinalView;

  private View edtNumberView;

  private View leftBtnView;

  private View rightBtnView;

  private View user1View;

  private View user2View;

  private View user3View;

  /**
   * The constructor writes straight into the fragment's package-visible fields. The fragment must
   * therefore be bound before those fields are read, and every id below must exist in the inflated
   * layout.
   */
  public DialFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fetched untyped first because the same view feeds both the addBtn field and its listener;
    // the description names both uses so a missing id reports either.
    view = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'addBtnClick'");
    target.addBtn = Utils.castView(view, R.id.addBtn, "field 'addBtn'", ImageButton.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this handler passes the clicked view on; every other forwarded method here takes no
        // argument.
        target.addBtnClick(v);
      }
    });
    // The id and the field name differ here: R.id.deleteBtn goes into clearBtn and triggers
    // deleteClick.
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'clearBtn' and method 'deleteClick'");
    target.clearBtn = Utils.castView(view, R.id.deleteBtn, "field 'clearBtn'", ImageButton.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    // The id is spelled callbtn in lower case, while the field is callBtn.
    view = Utils.findRequiredView(source, R.id.callbtn, "field 'callBtn' and method 'callBtnClick'");
    target.callBtn = Utils.castView(view, R.id.callbtn, "field 'callBtn'", ImageButton.class);
    callBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callBtnClick();
      }
    });
    // The ten digit keys follow one pattern: a required lookup, a cast to Button, a saved view,
    // and a listener calling that key's own method.
    view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'oneBtnClick'");
    target.one = Utils.castView(view, R.id.one, "field 'one'", Button.class);
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oneBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'twoBtnClick'");
    target.two = Utils.castView(view, R.id.two, "field 'two'", Button.class);
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.twoBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.three, "field 'three' and method 'threeBtnClick'");
    target.three = Utils.castView(view, R.id.three, "field 'three'", Button.class);
    threeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.threeBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.four, "field 'four' and method 'fourBtnClick'");
    target.four = Utils.castView(view, R.id.four, "field 'four'", Button.class);
    fourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fourBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.five, "field 'five' and method 'fiveBtnClick'");
    target.five = Utils.castView(view, R.id.five, "field 'five'", Button.class);
    fiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fiveBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.six, "field 'six' and method 'sixBtnClick'");
    target.six = Utils.castView(view, R.id.six, "field 'six'", Button.class);
    sixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sixBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.seven, "field 'seven' and method 'sevenBtnClick'");
    target.seven = Utils.castView(view, R.id.seven, "field 'seven'", Button.class);
    sevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sevenBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.eight, "field 'eight' and method 'eightBtnClick'");
    target.eight = Utils.castView(view, R.id.eight, "field 'eight'", Button.class);
    eightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eightBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nine, "field 'nine' and method 'nineBtnClick'");
    target.nine = Utils.castView(view, R.id.nine, "field 'nine'", Button.class);
    nineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nineBtnClick();
      }
    });
    // zero breaks the naming pattern of the other digits, since its handler is zeroClick rather
    // than zeroBtnClick.
    view = Utils.findRequiredView(source, R.id.zero, "field 'zero' and method 'zeroClick'");
    target.zero = Utils.castView(view, R.id.zero, "field 'zero'", Button.class);
    zeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zeroClick();
      }
    });
    // asterisc and cardinal are bound like the digits, cast to Button, with handlers asteriscClick
    // and cardinalClick.
    view = Utils.findRequiredView(source, R.id.asterisc, "field 'asterisc' and method 'asteriscClick'");
    target.asterisc = Utils.castView(view, R.id.asterisc, "field 'asterisc'", Button.class);
    asteriscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.asteriscClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardinal, "field 'cardinal' and method 'cardinalClick'");
    target.cardinal = Utils.castView(view, R.id.cardinal, "field 'cardinal'", Button.class);
    cardinalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cardinalClick();
      }
    });
    // The number field is cast to EditText yet still gets a click listener, so a tap calls
    // editTextClick in addition to the field's normal text-input handling.
    view = Utils.findRequiredView(source, R.id.edtNumber, "field 'edtNumber' and method 'editTextClick'");
    target.edtNumber = Utils.castView(view, R.id.edtNumber, "field 'edtNumber'", EditText.class);
    edtNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editTextClick();
      }
    });
    // Bound without a listener, so unbind only nulls the field and no view is saved for it.
    target.recentCallsLayout = Utils.findRequiredViewAsType(source, R.id.recentCallsLayout, "field 'recentCallsLayout'", LinearLayout.class);
    // leftBtn and rightBtn both forward to goToHistoryCallsScreen, so the method runs the same way
    // for either and cannot tell which was tapped.
    view = Utils.findRequiredView(source, R.id.left, "field 'leftBtn' and method 'goToHistoryCallsScreen'");
    target.leftBtn = Utils.castView(view, R.id.left, "field 'leftBtn'", ImageButton.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToHistoryCallsScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'rightBtn' and method 'goToHistoryCallsScreen'");
    target.rightBtn = Utils.castView(view, R.id.right, "field 'rightBtn'", ImageButton.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToHistoryCallsScreen();
      }
    });
    // The three user tiles are LinearLayouts that become clickable once the listener is set. Each
    // forwards to its own user1click, user2click or user3click.
    view = Utils.findRequiredView(source, R.id.user1, "field 'user1' and method 'user1click'");
    target.user1 = Utils.castView(view, R.id.user1, "field 'user1'", LinearLayout.class);
    user1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.user1click();
      }
    });
    view = Utils.findRequiredView(source, R.id.user2, "field 'user2' and method 'user2click'");
    target.user2 = Utils.castView(view, R.id.user2, "field 'user2'", LinearLayout.class);
    user2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.user2click();
      }
    });
    view = Utils.findRequiredView(source, R.id.user3, "field 'user3' and method 'user3click'");
    target.user3 = Utils.castView(view, R.id.user3, "field 'user3'", LinearLayout.class);
    user3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.user3click();
      }
    });
    // Avatars and names use typed lookups by their own ids, so a type mismatch fails here at bind
    // time rather than later in the fragment.
    target.user1Avatar = Utils.findRequiredViewAsType(source, R.id.user1Avatar, "field 'user1Avatar'", ImageView.class);
    target.user1Name = Utils.findRequiredViewAsType(source, R.id.user1Name, "field 'user1Name'", TextView.class);
    target.user2Avatar = Utils.findRequiredViewAsType(source, R.id.user2Avatar, "field 'user2Avatar'", ImageView.class);
    target.user2Name = Utils.findRequiredViewAsType(source, R.id.user2Name, "field 'user2Name'", TextView.class);
    target.user3Avatar = Utils.findRequiredViewAsType(source, R.id.user3Avatar, "field 'user3Avatar'", ImageView.class);
    target.user3Name = Utils.findRequiredViewAsType(source, R.id.user3Name, "field 'user3Name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, so callers must keep the Unbinder and call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the fragment from holding views of a destroyed hierarchy. All 28
    // bound fields are listed, including those without listeners.
    target.addBtn = null;
    target.clearBtn = null;
    target.callBtn = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
    target.six = null;
    target.seven = null;
    target.eight = null;
    target.nine = null;
    target.zero = null;
    target.asterisc = null;
    target.cardinal = null;
    target.edtNumber = null;
    target.recentCallsLayout = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.user1 = null;
    target.user2 = null;
    target.user3 = null;
    target.user1Avatar = null;
    target.user1Name = null;
    target.user2Avatar = null;
    target.user2Name = null;
    target.user3Avatar = null;
    target.user3Name = null;

    // Every saved view is non-null here: the constructor throws on any missing id, so an Unbinder
    // only exists after all 21 were stored.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    callBtnView.setOnClickListener(null);
    callBtnView = null;
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView = null;
    fourView.setOnClickListener(null);
    fourView = null;
    fiveView.setOnClickListener(null);
    fiveView = null;
    sixView.setOnClickListener(null);
    sixView = null;
    sevenView.setOnClickListener(null);
    sevenView = null;
    eightView.setOnClickListener(null);
    eightView = null;
    nineView.setOnClickListener(null);
    nineView = null;
    zeroView.setOnClickListener(null);
    zeroView = null;
    asteriscView.setOnClickListener(null);
    asteriscView = null;
    cardinalView.setOnClickListener(null);
    cardinalView = null;
    edtNumberView.setOnClickListener(null);
    edtNumberView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    user1View.setOnClickListener(null);
    user1View = null;
    user2View.setOnClickListener(null);
    user2View = null;
    user3View.setOnClickListener(null);
    user3View = null;

    this.target = null;
  }
}
