package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.SearchPlacesFragment;
import net.renvolia.android.restservices.models.Location;

public class PostTagsActivity extends BotActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    Location currentLocation = null;
    Location location = null;

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_post_tags);

    if (getIntent().getExtras() != null) {
      currentLocation = getIntent().getParcelableExtra("currentLocation");
      location = getIntent().getParcelableExtra("location");
    }

    showSearchPlaces(currentLocation, location);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;

    Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);

    switch (item.getItemId()) {
      case R.id.action_save:

      case android.R.id.home:
        if (f != null && f.onOptionsItemSelected(item)) {
          handled = true;
          break;
        }
        // not handled by the fragment: fall through to the default handling
      default:
        handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override public void showBotQuestion(final BotStep botStep, long delay) {
  }

  /**
   * Cancels the activity when going back from the places search fragment
   */
  @Override
  public void onBackPressed() {
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
    if (f instanceof SearchPlacesFragment) {
      setResult(RESULT_CANCELED);
      finish();
    }
    super.onBackPressed();
  }

  /**
   * Shows SearchPlacesFragment fragment
   *
   * @param currentLocation passed to the fragment as "currentLocation"
   * @param location passed to the fragment as "location"
   */
  public void showSearchPlaces(Location currentLocation, Location location) {
    Bundle args = new Bundle();

    args.putParcelable("currentLocation", currentLocation);
    args.putParcelable("location", location);

    SearchPlacesFragment fragment = new SearchPlacesFragment();
    fragment.setArguments(args);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container, fragment, fragment.getClass().getName())
        .addToBackStack((String) null)
        .commit();
  }

}
