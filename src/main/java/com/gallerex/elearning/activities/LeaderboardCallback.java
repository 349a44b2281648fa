/*
 * Handles the Parse test-results query for LeaderboardAct. It hides the loader and finds the
 * logged-in customer's row in the returned list, taking that row's 1-based index as the rank. If
 * that row's Status equals the pending string, it shows a pending label. If it equals the declared
 * string, it shows a prize image for ranks 1 to 3, or the rank number otherwise, along with the
 * percentage and a view-result link. The full list always goes into TestResultsAdapter. An error
 * whose message equals the no_result_found string gives a no-data toast, and any other error or
 * exception gives an error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestResultsAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class LeaderboardCallback implements FindCallback<ParseObject> {
    final LeaderboardAct activity;

    LeaderboardCallback(LeaderboardAct act) {
        this.activity = act;
    }

    @Override
    public void done(List<ParseObject> resultData, ParseException e) {
        Toast toast;
        try {
            this.activity.loadingHelper.hideProgress();
            LogUtils.logInfo(LeaderboardAct.TAG, "O/P getTestResults e *==" + e);
            if (e == null) {
                if (resultData.size() > 0) {
                    // The customer id saved in preferences is what marks the current user's row.
                    String customerId = this.activity.appPrefs.getString("CustomerId", "");

                    for(int i = 0; i < resultData.size(); ++i) {
                        ParseObject customerPtr = resultData.get(i);
                        ParseObject customer = customerPtr.getParseObject("CustomerPtr");
                        // The testResult == null condition keeps the first match only. A
                        // testResult already set on the activity before this call blocks any new
                        // match, and selectedPosition then keeps its earlier value.
                        if (customer != null && customerId.equals(customer.getObjectId()) && this.activity.testResult == null) {
                            this.activity.testResult = customerPtr;
                            // Rank is list order plus one. For example, a match at index 2 gives
                            // selectedPosition 3, which shows the third-prize image.
                            this.activity.selectedPosition = i + 1;
                        }
                    }

                    if (this.activity.testResult != null) {
                        this.activity.resultCard.setVisibility(View.VISIBLE);
                        String status = this.activity.testResult.getString("Status");
                        // A row with no Status gives null here, and the equals call throws into
                        // the catch, which shows the error toast.
                        if (status.equals(this.activity.getString(R.string.pending))) {
                            this.activity.percentView.setText(this.activity.getString(R.string.lbl_result_pending));
                            this.activity.viewResultView.setVisibility(View.GONE);
                        } else if (status.equals(this.activity.getString(R.string.declared))) {
                            if (this.activity.selectedPosition == 1) {
                                this.activity.prizeView.setVisibility(View.VISIBLE);
                                this.activity.positionView.setVisibility(View.GONE);
                                this.activity.prizeView.setImageResource(R.drawable.ic_first_prize);
                            } else if (this.activity.selectedPosition == 2) {
                                this.activity.prizeView.setVisibility(View.VISIBLE);
                                this.activity.positionView.setVisibility(View.GONE);
                                this.activity.prizeView.setImageResource(R.drawable.ic_second_prize);
                            } else if (this.activity.selectedPosition == 3) {
                                this.activity.prizeView.setVisibility(View.VISIBLE);
                                this.activity.positionView.setVisibility(View.GONE);
                                this.activity.prizeView.setImageResource(R.drawable.ic_third_prize);
                            } else {
                                this.activity.prizeView.setVisibility(View.GONE);
                                this.activity.positionView.setVisibility(View.VISIBLE);
                                this.activity.positionView.setText(String.valueOf(this.activity.selectedPosition));
                            }

                            // The value is shown as a double with "%" appended. For example, 87.5
                            // becomes "87.5%".
                            this.activity.percentView.setText(this.activity.testResult.getDouble("Percentage") + "%");
                            this.activity.viewResultView.setVisibility(View.VISIBLE);
                            // The click listener is given this callback, through which it reaches
                            // testResult and the activity.
                            this.activity.viewResultView.setOnClickListener(new LeaderboardViewResultClickListener(this));
                        }
                    }

                    // The adapter gets the complete list together with selectedPosition, whether
                    // or not a match was found.
                    this.activity.resultsAdapter = new TestResultsAdapter(resultData, this.activity.context, this.activity.selectedPosition);
                    this.activity.resultsList.setAdapter(this.activity.resultsAdapter);
                } else {
                    toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else if (e.getMessage().equals(this.activity.getString(R.string.no_result_found))) {
                toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception ex) {
            // If loadingHelper was null, the first hideProgress call is what threw. This check
            // keeps the handler from throwing again.
            if (this.activity.loadingHelper != null) {
                this.activity.loadingHelper.hideProgress();
            }

            LogUtils.logInfo(LeaderboardAct.TAG, "getTestResults catch exc *== " + ex);
            toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();
        }

    }
}
