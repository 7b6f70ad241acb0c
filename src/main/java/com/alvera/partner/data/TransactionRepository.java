/*
 * Loads the current user's transaction history from the server and also refreshes the locally
 * stored balance. getTransactions sends the user id, session id, app version code, package name
 * and CrashApplication's channel to ApiUrls.trancUrl and parses the JSON reply. On status "200" it
 * turns each element of the trancs array into a Transaction. The list is returned to the caller;
 * UserDataStore is the only other state it writes.
 */
package com.alvera.partner.data;

import android.content.Context;

import com.alvera.partner.activity.CrashApplication;
import com.alvera.partner.net.RemoteContent;
import com.alvera.partner.utils.AppHelper;
import com.alvera.partner.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRepository {
    private NetworkChecker networkUtil;
    private Context context;

    public TransactionRepository(Context context) {
        this.context = context;
        this.networkUtil = NetworkChecker.getInstance();
    }

    public List getTransactions() {
        // This raw List of Transaction objects is empty when the network is down, the reply is
        // empty, the status is not "200", or the top-level parse fails.
        List list = new ArrayList();

        if (networkUtil.isAvailable(context)) {
            AppHelper appHelper = AppHelper.getInstance(context);
            UserDataStore userDataStore = new UserDataStore(context);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("user_id", userDataStore.getUserId());
            params.put("sid", userDataStore.getSessionId());
            params.put("v", appHelper.getVersionCode());
            params.put("pg", context.getPackageName());
            params.put("mk", CrashApplication.getInstance().getChannel());
            String url = AppHelper.buildUrl(ApiUrls.trancUrl, params);

            String json = RemoteContent.fetchRemoteContent(url);
            if (json != null && json.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = "0";
                    if (!jsonObject.isNull("status")) {
                        status = jsonObject.getString("status");
                    }

                    // The balance is saved before the status is checked, so a non-200 reply that
                    // still carries account_balance also updates the stored value.
                    if (!jsonObject.isNull("account_balance")) {
                        userDataStore.setLocalBalance(jsonObject.getString("account_balance"));
                    }

                    if ((status != null) && status.equals("200")) {
                        // getJSONArray throws if trancs is missing or is not an array; the outer
                        // catch then returns the list, which is still empty at this point.
                        JSONArray jsonArray = jsonObject.getJSONArray("trancs");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element has its own try, so an element that can't be read as an
                            // object is skipped and the rest are still read. For example, a trancs
                            // array of three elements whose second is a number yields a list of
                            // two.
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                Transaction transaction = new Transaction();
                                // optString returns an empty string instead of throwing when
                                // transaction_id is absent, so this log line doesn't abort the
                                // element.
                                AppHelper.log("Get Transaction:" + obj.optString("transaction_id"));
                                // Each field is copied only when it is present and non-null;
                                // absent fields keep whatever value a new Transaction starts with.
                                if (!obj.isNull("transaction_id")) {
                                    transaction.setTransactionId(obj.getString("transaction_id"));
                                }
                                if (!obj.isNull("user_id")) {
                                    transaction.setUserId(obj.getString("user_id"));
                                }
                                if (!obj.isNull("ad_id")) {
                                    transaction.setAdId(obj.getString("ad_id"));
                                }
                                if (!obj.isNull("transaction_type")) {
                                    transaction.setTransactionType(obj.getString("transaction_type"));
                                }
                                if (!obj.isNull("transaction_icon")) {
                                    transaction.setTransactionIcon(obj.getString("transaction_icon"));
                                }
                                if (!obj.isNull("action_type")) {
                                    transaction.setActionType(obj.getString("action_type"));
                                }
                                if (!obj.isNull("cate_type")) {
                                    transaction.setCateType(obj.getString("cate_type"));
                                }
                                if (!obj.isNull("amount")) {
                                    transaction.setAmount(obj.getString("amount"));
                                }
                                if (!obj.isNull("log_info")) {
                                    transaction.setLogInfo(obj.getString("log_info"));
                                }
                                if (!obj.isNull("pkgname")) {
                                    transaction.setPkgName(obj.getString("pkgname"));
                                }
                                if (!obj.isNull("from")) {
                                    transaction.setFrom(obj.getString("from"));
                                }
                                if (!obj.isNull("create_time")) {
                                    transaction.setCreateTime(obj.getString("create_time"));
                                }
                                if (!obj.isNull("view_time")) {
                                    transaction.setViewTime(obj.getString("view_time"));
                                }
                                if (!obj.isNull("status")) {
                                    transaction.setStatus(obj.getString("status"));
                                }
                                // The list keeps the order of the trancs array, minus any skipped
                                // elements.
                                list.add(transaction);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppHelper.log("no result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            AppHelper.log("Network not Available.");
        }

        return list;
    }
}
