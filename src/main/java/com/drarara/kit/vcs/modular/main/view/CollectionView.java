/*
 * Callback contract for the collection screen, extending BaseView with result hooks for a
 * recording download URL, room setup, transaction tips, file lists and the WeChat transaction
 * state update.
 */
package com.drarara.kit.vcs.modular.main.view;

import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.modular.base.view.BaseView;
import com.drarara.kit.vcs.type.RequestType;
import com.drarara.kit.vcs.type.WechatUpdateType;

import java.util.List;

public interface CollectionView extends BaseView {

    void onGetRemoteRecordDownloadUrlSuccess(String fileUrl, String fileName);

    void onRoomIdInit(int roomId, String userId);

    /**
     * Success and failure tips both carry the RequestType, so one implementer can tell which
     * request a result belongs to.
     */
    void onSuccessTips(List<TransactionTipsBean> tips, RequestType requestType);

    void queryFileBean(List<FileBean> fileBeans);

    void onFailedTips(String msg, RequestType requestType);

    void onSuccessUpdateWechatTransactionState(WechatUpdateType type);

    void onFailedUpdateWechatTransactionState(String error);
}
