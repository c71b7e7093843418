/*
 * Offers blocking or reporting a match, each button made visible only when its argument flag is
 * true. Block hands the match to the matches service, optionally finishes the host activity
 * through the shouldFinishActivity hook, then closes. Report sends an asynchronous request with
 * the user's own id and the match id, and when it answers replaces this dialog with a DefaultAlert
 * stating the outcome.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.RestClient;
import ch.norvirix.android.jalnoria.services.model.Match;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class MatchDeleteAlert extends MatchAlert {
    /**
     * Argument keys for the button flags; each defaults to false when absent.
     */
    public static final String ENABLE_BLOCK_BUTTON = "enable_block_button";
    public static final String ENABLE_REPORT_BUTTON = "enable_reprot_button";

    /**
     * Set by the caller and read only when the dialog is created.
     */
    private String mMessage;
    private Button reportButton;
    private Button blockButton;
    private Button cancelButton;

    private boolean enableBlockButton;
    private boolean enableReportButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here so onDialogCreated can decide visibility; with neither flag set, the code
        // shows neither button, leaving the layout's own visibility.
        enableBlockButton = getArguments().getBoolean(ENABLE_BLOCK_BUTTON, false);
        enableReportButton = getArguments().getBoolean(ENABLE_REPORT_BUTTON, false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_delete_dialog;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {
        blockButton = (Button) dialog.findViewById(R.id.block_button);
        reportButton = (Button) dialog.findViewById(R.id.reprot_button);
        cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        final TextView textView = (TextView) dialog.findViewById(R.id.alert_text);

        if (enableReportButton) {
            reportButton.setVisibility(View.VISIBLE);
        }

        if (enableBlockButton) {
            blockButton.setVisibility(View.VISIBLE);
        }

        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A match removed meanwhile (the other side blocked it) has nothing left to block.
                Match match = getMatch();
                if (match != null) {
                    AppService.getInstance().getMatchesService().blockMatch(match);
                }
                // The activity is finished before the dialog is dismissed; only subclasses that
                // override the hook do this.
                if (shouldFinishActivity()) {
                    getActivity().finish();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        dialog.findViewById(R.id.reprot_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until the request returns, then is replaced by a result
                // alert. The callback runs on OkHttp's thread, so the alerts change on the main one.
                final Activity activity = getActivity();
                // Uses the argument ids directly, so the report goes out even if the match can no
                // longer be loaded.
                RestClient.reportUser(getMyId(), getMatchId(), new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A network failure shows the same message as a rejected report.
                        activity.runOnUiThread(() -> showResult("User report failed"));
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Only the status counts, so the body is closed unread; a status outside
                        // 2xx means the server rejected the report.
                        response.body().close();
                        final boolean reported = response.isSuccessful();
                        activity.runOnUiThread(() -> showResult(reported ? "The user has been reported.\nThank you!" : "User report failed"));
                    }
                });
            }
        });

        // The message must be set before creation; without one the layout's text stays.
        String message = getMessage();
        if (message != null) {
            textView.setText(message);
        }
    }

    /**
     * Runs on the main thread; the result alert has no title, so DefaultAlert hides its title
     * view, and its button reads the ok string.
     */
    private void showResult(String message) {
        dismiss();
        DefaultAlert defaultAlert = new DefaultAlert();
        defaultAlert.setMessage(message);
        defaultAlert.setButtonText(getString(R.string.ok));
        defaultAlert.show(getFragmentManager(), "DefaultAlert");
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Hook for subclasses; returning true makes blocking also finish the host activity.
     */
    protected boolean shouldFinishActivity() {
        return false;
    }
}
