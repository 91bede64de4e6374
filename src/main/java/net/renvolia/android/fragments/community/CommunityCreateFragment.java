/*
 * Lets the user create a community from a name, a description and a public or private type.
 * onCreateView binds the views, builds the community service, reads the auth token from
 * preferences and fills the type spinner from a string array; the spinner listener keeps
 * selectedType as a type name. The proceed click validates the input, builds a Community and sends
 * it with the auth token when a network is available, and handleCreateResult turns the response
 * code into a toast and goes back on success. The options menu is replaced by a bell menu that
 * opens the notifications screen.
 */
package net.renvolia.android.fragments.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityCreateFragment extends BaseFragment {

  private CommunityService communityService;

  /**
   * Account id read from preferences in onCreateView and sent with the create request through
   * onHistoryChanged.
   */
  private String authToken;

  /**
   * Type name that becomes Community.type after lowercasing; it starts as the first spinner label.
   */
  private String selectedType;

  @BindView(R.id.nameEdt) EditText nameEdt;
  @BindView(R.id.descEdt) EditText descEdt;
  @BindView(R.id.typeSpinner) Spinner spinner;
  private ArrayAdapter<CharSequence> typeAdapter;

  @BindView(R.id.buttonsLayout) LinearLayout buttonsLayout;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view =
        inflater.inflate(R.layout.fragment_community_create, container, false);
    // ButterKnife.bind fills the @BindView fields and wires the @OnClick methods through
    // CommunityCreateFragment_ViewBinding, so spinner is usable below only after this call.
    ButterKnife.bind(this, view);
    setHasOptionsMenu(true);
    communityService = ServiceFactory2.createCommunityService(getContext());
    setAuthToken(PenPreferences.getAppAccountId(getContext()));

    typeAdapter = ArrayAdapter.createFromResource(getContext(), R.array.community_types_array,
        android.R.layout.simple_spinner_item);
    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(typeAdapter);
    // Seeds selectedType so getSelectedType is not null in onProceedBtnClick even if no selection
    // event has arrived.
    setSelectedType(typeAdapter.getItem(0).toString());
    setupTypeSpinner();

    return view;
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    FragmentActivity activity = getActivity();
    MainActivity mainActivity = null;
    // Title and logo are set only when the host is MainActivity; any other host is left as is.
    if (activity instanceof MainActivity) {
      mainActivity = (MainActivity) activity;
    }
    if (mainActivity != null) {
      mainActivity.setTitleAndLogo((CharSequence) getString(R.string.community), R.drawable.community);
    }
  }

  @Override public void onResume() {
    super.onResume();
    AnalyticsTracker.getInstance(getContext()).trackScreen("Community - Create");
  }

  private void setupTypeSpinner() {
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Use the label itself when it is the untranslated type name, otherwise map by position
        if (typeAdapter.getItem(0).toString().equalsIgnoreCase("public") && typeAdapter.getItem(1)
            .toString()
            .equalsIgnoreCase("private")) {
          setSelectedType(typeAdapter.getItem(position).toString());
        } else {
          switch (position) {
            case 0:
              setSelectedType("public");
              break;
            case 1:
              setSelectedType("private");
              break;
            default:
              break;
          }
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @OnClick({
          R.id.cancelBtn
  }) public void onCancelBtnClick() {
    // Both fields are cleared only when both report non-null text; the spinner choice is kept.
    if (nameEdt.getText() != null && descEdt.getText() != null) {
      nameEdt.setText("");
      descEdt.setText("");
    }
  }

  @OnClick({
          R.id.proceedBtn
  }) public void onProceedBtnClick() {
    Context context = getContext();
    if (nameEdt.getText() != null) {
      AnalyticsTracker.getInstance(context).trackEvent("Community", "Click", "Proceed (Create Community)");
      String title = nameEdt.getText().toString().trim();
      // A title made only of spaces trims to empty and gets the same toast as missing data;
      // nothing is sent.
      if (title.isEmpty() || getSelectedType().isEmpty()) {
        Toast.makeText(context, getString(R.string.community_fault_data), Toast.LENGTH_LONG)
                .show();
        return;
      }
      final Community community = new Community();
      community.setTitle(title);
      community.setType(getSelectedType().toLowerCase());
      community.setAppId(1L);

      // An empty description is never set, so the Community keeps whatever description it was
      // constructed with.
      if (descEdt.getText() != null) {

        String description = descEdt.getText().toString();
        if (!description.isEmpty()) {
          community.setDescription(description);
        }
      }

      // Without a network the request is skipped and only a short toast is shown; the entered text
      // stays for another try.
      if (NetworkUtils.isNetworkAvailable(context)) {
        communityService.createCommunity(onHistoryChanged(),
            community, new AdvancedCallback<RestStatusResponse>(getContext()) {

              @Override public boolean onResponseCallback(Response<RestStatusResponse> response,
                  Retrofit retrofit) {

                handleCreateResult(community.getType(), response.code());

                Logger.e("CommunityCreateFragment",
                    "response - addNewCommunity, " + community.getTitle() + ":"
                        + response.body());

                return false;
              }

              // Transport failures are only logged, so the user sees no toast on this path.
              @Override public void onFailureCallback(Throwable t) {
                Logger.e("CommunityCreateFragment", "addNewCommunity: " + t.getMessage());
              }
            });
      } else {
        Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(context, getString(R.string.community_fault_data), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Maps an HTTP status to feedback. 200 shows "created" for private and "waiting approval" for
   * any other type, then goes back; 409 reports an existing community and 500 a server error; any
   * other code, or null, is logged and shown as a generic failure.
   */
  public void handleCreateResult(String type, Integer status) {
    // The response can arrive after the fragment is detached or its activity is finishing, when
    // getString and the toast have no valid host, so the result is dropped.
    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
      return;
    }
    if (status != null && status == 200) {
      if (type.toLowerCase().equals("private")) {
        Toast.makeText(getContext(), getString(R.string.community_created), Toast.LENGTH_LONG)
                .show();
      } else {
        Toast.makeText(getContext(), getString(R.string.community_waiting_approval),
                Toast.LENGTH_LONG).show();
      }
      getActivity().onBackPressed();
    } else if (status != null && status == 409) {
      Toast.makeText(getContext(), getString(R.string.community_already_exists),
          Toast.LENGTH_LONG).show();
    } else if (status != null && status == 500) {
      Toast.makeText(getContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
    } else {
      Logger.e("CommunityCreateFrag", "community not created: " + status);
      Toast.makeText(getContext(), getString(R.string.community_not_created), Toast.LENGTH_LONG)
          .show();
    }
  }

  public String onHistoryChanged() {
    return authToken;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public String getSelectedType() {
    return selectedType;
  }

  public void setSelectedType(String selectedType) {
    this.selectedType = selectedType;
  }

  /**
   * Opens NotificationsFragment over the current content with a back stack entry, so back returns
   * here; when the activity is finishing only the transaction is skipped, while the menu refresh
   * and hideBotButton still run.
   */
  private View.OnClickListener notificationClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      MainActivity activity = ((MainActivity)
              getActivity());
      Context context = getContext();
      AnalyticsTracker.getInstance(context).trackEvent("Notifications", "Open", null);
      activity.invalidateOptionsMenu();
      activity.currentFragment = new NotificationsFragment();
      if (!activity.isFinishing()) {
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                activity.currentFragment).addToBackStack((String) null).commit();
      }
      activity.hideBotButton();
    }
  };

  @Override
  public void onCreateOptionsMenu(Menu menu,
                                  MenuInflater inflater) {
    // Clearing first discards menu items added by the activity or other fragments, so only the
    // bell menu shows on this screen.
    menu.clear();
    inflater.inflate(R.menu.menu_bell, menu);
    MenuItem notificationItem = menu.findItem(R.id.action_notification);
    // The badge text view and the bell view get the same listener, so a tap on either opens
    // notifications.
    titleView = (TextView) notificationItem.getActionView().findViewById(
            R.id.notificationBadge);
    titleView.setOnClickListener(notificationClickListener);
    notificationItem.getActionView().findViewById(R.id.notifications)
            .setOnClickListener(notificationClickListener);
    super.onCreateOptionsMenu(menu, inflater);
  }
}
