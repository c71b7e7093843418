/*
 * Screen where the user types an access code and sends it to the network service for checking; the
 * header shows a title and a cancel button that closes the screen. A tap on send disables the
 * input and the button, runs the check on the io scheduler and handles the answer on the main
 * thread. The answer re-enables both controls and shows a success, failure or server-unavailable
 * alert, the alert only while the activity is resumed. A successful code closes the screen once
 * its alert is dismissed, and onDestroy unsubscribes the outstanding check.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.jalnoria.util.NullSubscription;
import ch.norvirix.android.jalnoria.util.StaticResources;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AccessCodeActivity extends BaseJalnoriaActivity {
    private HeaderView mHeaderView;
    /**
     * Starts as a NullSubscription so onDestroy can unsubscribe without a null check even if no
     * code was sent; each send replaces it with the new check.
     */
    private Subscription mCheckSubscription = new NullSubscription();

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_access_code);

        mHeaderView = (HeaderView) findViewById(R.id.header_view);
        mHeaderView.updateConfiguration(new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                return R.string.accessCodeTitle;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new IHeaderButtonConfiguration() {
                    @Override
                    public boolean showIcon() {
                        return false;
                    }

                    @Override
                    public boolean showText() {
                        return true;
                    }

                    @Override
                    public int getIcon() {
                        // No icon resource, matching showIcon returning false.
                        return 0;
                    }

                    @Override
                    public String getText() {
                        return StaticResources.getString(R.string.cancel);
                    }

                    @Override
                    public void tapped() {
                        // Cancel closes the screen without checking any code.
                        finish();
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return false;
                    }
                };
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new NoButtonConfiguration();
            }

            @Override
            public void headerTapped() {

            }
        });

        final EditText input = (EditText) findViewById(R.id.code_input);
        input.setTypeface(StaticResources.avenirMedium(input, input.getResources().getAssets()));

        final Button sendButton = findButtonWithId(R.id.send_button);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String code = input.getText().toString();
                // An empty code gets the failure alert at once, without a network call.
                if (!code.isEmpty()) {
                    // Both controls stay disabled while the check runs, so a second request cannot
                    // start before the first answers.
                    input.setEnabled(false);
                    sendButton.setEnabled(false);
                    // subscribeOn runs the request on the io scheduler, while observeOn delivers
                    // the answer on the main thread, where views may be touched.
                    mCheckSubscription = AppService.getInstance().getNetworkService().checkAccessCode(code)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean accepted) {
                                    // The controls are re-enabled even while paused, so they work
                                    // on return; alerts wait for the resumed state because showing
                                    // a dialog fragment after state is saved throws.
                                    sendButton.setEnabled(true);
                                    input.setEnabled(true);
                                    if (isActivityResumed()) {
                                        if (!accepted) {
                                            showFailAlert();
                                        } else {
                                            showSuccessAlert();
                                        }
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    sendButton.setEnabled(true);
                                    input.setEnabled(true);
                                    // Any error, including a network failure, is shown as server
                                    // unavailable, only while resumed as the result is.
                                    if (isActivityResumed()) {
                                        showDefaultAlert(getString(R.string.searchServerNotAvailable));
                                    }

                                }
                            });
                } else {
                    showFailAlert();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late answer from reaching this activity's views after it is
        // destroyed.
        mCheckSubscription.unsubscribe();
        super.onDestroy();
    }

    private void showSuccessAlert() {
        DefaultAlert alert = new DefaultAlert();
        alert.setMessage(getString(R.string.accessSuccessMessage));
        alert.setTitle(getString(R.string.accessSuccessTitle));
        alert.setButtonText(getString(R.string.accessSuccessButton));
        alert.show(getSupportFragmentManager(), "Alert");
        // Dismissing the success alert closes the screen, leaving nothing more to enter.
        alert.setDismisslistener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void showFailAlert() {
        showDefaultAlert(getString(R.string.accessFailMessage));
    }

    /**
     * These alerts carry only a message, with no title or custom button text.
     */
    private void showDefaultAlert(String alertMessage) {
        DefaultAlert alert = new DefaultAlert();
        alert.setMessage(alertMessage);
        alert.show(getSupportFragmentManager(), "Alert");
    }

    @Override
    protected boolean shouldStartDebugActivity() {
        return false;
    }

    @Override
    protected HeaderView getHeaderView() {
        // Null until onCreate has found the header in the layout.
        return mHeaderView;
    }

    @Override
    protected boolean hasHeaderView() {
        return true;
    }
}
