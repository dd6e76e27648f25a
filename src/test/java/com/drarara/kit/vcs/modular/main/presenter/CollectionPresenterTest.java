/*
 * Checks that CollectionPresenter fetches the tips script from the test server and hands the
 * parsed list to the view. The proxy view records onSuccessTips, and the test reads its arguments
 * back through awaitCall.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarara.kit.vcs.KitServerTest;
import com.drarara.kit.vcs.bean.ChildTipsBean;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.main.view.CollectionView;
import com.drarara.kit.vcs.type.RequestType;
import com.drarara.kit.vcs.type.TipsType;

import org.junit.Test;

import java.util.List;

public class CollectionPresenterTest extends KitServerTest {

    private CollectionPresenter presenter() {
        CollectionPresenter presenter = new CollectionPresenter(activity);
        presenter.attachView(view(CollectionView.class));
        return presenter;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scriptIsFetchedAndParsedWithTheTransactionData() throws Exception {
        // The token is the one issued by the server when the base class signed in.
        String token = VCSKitManager.getInstance().getUserBean().getVcsToken();
        // The transaction data is a JSON array of key/value pairs; its insurance number and the
        // signed-in user's name are both expected inside the parsed content.
        presenter().getTips(activity, token, "[{\"key\":\"insuranceNo\",\"value\":\"P2024001\"}]", RequestType.AUTO);
        Object[] args = awaitCall("onSuccessTips");
        List<TransactionTipsBean> tips = (List<TransactionTipsBean>) args[0];
        // The second callback argument echoes the request type passed in.
        assertEquals(RequestType.AUTO, args[1]);
        assertEquals(2, tips.size());
        assertEquals("身份确认", tips.get(0).getMainTitle());
        assertEquals(TipsType.UNREAD, tips.get(0).getTipsType());
        ChildTipsBean intro = tips.get(0).getTipsList().get(0);
        assertTrue(intro.getContent().contains("张三"));
        assertTrue(intro.getContent().contains("P2024001"));
        ChildTipsBean answer = tips.get(1).getTipsList().get(0);
        // The second tip carries an action type of 4 and "是的" as its parameter.
        assertEquals(4, answer.getAiActionType());
        assertEquals("是的", answer.getAiActionParam());
    }
}
