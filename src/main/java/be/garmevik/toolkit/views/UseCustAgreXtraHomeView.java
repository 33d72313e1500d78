/*
 * Subclass of UseCustAgreementsView that adds one step after the parent has handled a new
 * agreements list.
 */
package be.garmevik.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;

import be.garmevik.toolkit.model.beans.UserAgreementsList;
import be.garmevik.toolkit.util.IntegrationUtility;

/**
 * The use-consents view of the Xtra home pop-up: it also tells an AgreementsResultListenerLoaded
 * when there are contracts to show, so the pop-up can appear.
 */
public class UseCustAgreXtraHomeView extends UseCustAgreementsView {

    public UseCustAgreXtraHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UseCustAgreXtraHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateAgreementsList(UserAgreementsList uList) {
        super.updateAgreementsList(uList);
        // onAgreementsLoaded fires only when all of these hold: isUseCustService is false, the
        // required GDPR contract list is non-null and non-empty, and the inherited listener
        // implements AgreementsResultListenerLoaded. For example, two required contracts with
        // isUseCustService true give no call. The check runs after super.updateAgreementsList, so
        // the parent has already handled the list when the listener is told.
        if (!uList.isUseCustService() && uList.getRequiredGdprContracts() != null && uList.getRequiredGdprContracts().size() > 0
                && agreementsResultListener instanceof IntegrationUtility.AgreementsResultListenerLoaded) {
            ((IntegrationUtility.AgreementsResultListenerLoaded) agreementsResultListener).onAgreementsLoaded();
        }
    }
}
