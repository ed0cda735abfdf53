/*
 * Fetches the user's extra profile data from the server and merges it with locally held account
 * data into a UserExtraInfo for a channel listener. The server supplies the identity flag, adult
 * flag, age and play time. User id, open id, name and mobile-binding state come from
 * UserAuthHelper at the moment the response arrives.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RequestCallback;
import com.lanrelor.reunion.net.BaseResponse;
import com.lanrelor.reunion.net.RequestExecutor;
import com.lanrelor.reunion.net.RequestGroup;
import com.lanrelor.reunion.request.UserExtraRequest;
import com.lanrelor.reunion.response.UserExtraResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

public class UserExtraHelper {
    public static void getUserExtraInfo(final ChannelUserExtraListener listener) {

        RequestGroup reqGroup = new RequestGroup();
        reqGroup.addRequest(new UserExtraRequest());
        RequestExecutor.execute(reqGroup, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                UserExtraResponse userExtraResponse = (UserExtraResponse) baseResponse;
                // Age is in years; play time is divided by 60 with integer division, for example 125 becomes 2.
                int iAge = userExtraResponse.getAge();
                int iPlayTime = userExtraResponse.getPlayTime() / 60;
                // Binding is inferred from the locally stored mobile number: any non-blank value
                // gives 1, otherwise 0.
                int iBindMobile = CommonUtil.isBlank(UserAuthHelper.getMobile()) ? 0 : 1;
                UserExtraInfo userExtraInfo = new UserExtraInfo(userExtraResponse.getIdentityFlag(), userExtraResponse.getAdultFlag(), iAge,
                        iPlayTime, UserAuthHelper.getUserId(), UserAuthHelper.getUserOpenId(), UserAuthHelper.getUserName(),
                        iBindMobile);
                listener.onSuccess(userExtraInfo);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int ret, String msg) {
                ReunionLog.error(String.format("[ret : %d, msg : %s]", ret, msg));
                // The server's code and message are passed on unchanged.
                listener.onFailed(ret, msg);
            }
        });
    }
}
