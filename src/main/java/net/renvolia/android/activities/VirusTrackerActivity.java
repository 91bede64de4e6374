/*
 * Hosts a virus-tracker overview and lets the user report a disease. The list of known viruses is
 * held here through setViruses and getViruses. openCreateReport looks a disease up by exact name
 * and shows its description in a confirm dialog. On OK it posts a report tagged with the stored
 * user location, and after a successful post the overview reloads its data.
 */
package net.renvolia.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.fragments.virusTracker.VirusTrackerOverviewFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.Virus;
import net.renvolia.android.restservices.models.VirusReport;

import retrofit.Response;
import retrofit.Retrofit;

public class VirusTrackerActivity extends BotActivity {

    /**
     * Null until setViruses is called. Lookups then find nothing, and openCreateReport does
     * nothing.
     */
    private List<Virus> viruses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new VirusTrackerOverviewFragment())
                    .commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    public void setViruses(List<Virus> viruses) {
        this.viruses = viruses;
    }

    public List<Virus> getViruses() {
        return viruses;
    }

    /**
     * Returns silently when no virus matches or the activity is finishing, so no dialog is
     * attached to a closing window.
     */
    public void openCreateReport(final String diseaseName, final VirusTrackerOverviewFragment overview) {
        final Virus virus = findVirus(diseaseName);
        if (virus == null || isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(virus.getName())
                .setMessage(virus.getDescription())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitReport(virus, overview);
                    }
                })
                .show();
    }

    /**
     * Uses an exact, case-sensitive match where the first match wins. A null list or null names
     * never match.
     */
    private Virus findVirus(String name) {
        if (viruses != null) {
            for (Virus virus : viruses) {
                if (virus.getName() != null && virus.getName().equals(name)) {
                    return virus;
                }
            }
        }
        return null;
    }

    private void submitReport(Virus virus, final VirusTrackerOverviewFragment overview) {
        // Latitude and longitude are passed as Double values, each null when the stored value is
        // missing or cannot be parsed.
        VirusReport report = new VirusReport(virus.getId(), null, 1, null,
                parse(PenPreferences.getUserLatitude(this)), parse(PenPreferences.getUserLongitude(this)));
        ServiceFactory2.createVirusService(this).submitVirusReport(report, new AdvancedCallback<RestStatusResponse>(this) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                // The response can arrive after the screen has started closing, so the toast and
                // the reload are skipped then.
                if (!isFinishing()) {
                    Toast.makeText(VirusTrackerActivity.this, response.isSuccess() ? R.string.done : R.string.error,
                            Toast.LENGTH_SHORT).show();
                    // The fragment may have been detached while the request ran, so the reload
                    // happens only while it is still added.
                    if (response.isSuccess() && overview.isAdded()) {
                        overview.loadViruses();
                    }
                }
                return false;
            }
        });
    }

    /**
     * For example, "52.1" gives 52.1, while "abc" and null both give null instead of throwing.
     */
    private static Double parse(String value) {
        try {
            return value != null ? Double.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
