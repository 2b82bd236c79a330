/*
 * Fetches the invite data once through ApiFacade, with no loading dialog. It writes the inviter
 * discount, the invitee discount and the invite link into invite_text through a format string. The
 * share button sends whatever that view shows at the moment of the tap. So a tap before the reply
 * arrives, or after a failed reply, shares the layout's initial text.
 */
package com.valvirex.customer.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.valvirex.customer.base.BaseFragment;
import com.valvirex.customer.net.ApiFacade;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.InviteResult;

/**
 * The share tab: the customer's invite link and its discounts, and a button that shares them.
 */
public class ShareFragment extends BaseFragment {
    private TextView inviteText;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void initViews() {
        inviteText = (TextView) rootView.findViewById(R.id.invite_text);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ApiFacade.getInstance().fetchInvite(new ProgressSubscriber<>(new ResultCallback<InviteResult>() {
            @Override
            public void onNext(InviteResult result) {
                InviteResult.InviteInfo info = result.getInvite_info();
                // Only a code of 0 with invite info present fills the text. Any other reply leaves
                // the view as it was and is not reported through showError.
                if (result.getCode() == 0 && info != null) {
                    inviteText.setText(getString(R.string.invite_text, info.getInviter_coupon_discount(),
                            info.getInvitee_coupon_discount(), info.getInvite_url()));
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }
        }, context, false));
    }

    @Override
    protected void initEvents() {
        rootView.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, not when the reply arrives, so it always matches
                // what the screen shows.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, inviteText.getText().toString());
                // createChooser asks the user to pick a target app on each share instead of using
                // a remembered default.
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
