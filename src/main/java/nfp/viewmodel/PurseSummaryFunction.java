/*
 * Combines a purse record, a balance, a limit and an expiry response into an NfpCardModel as a
 * suspend function of five arguments. invoke copies the four values into a new instance created
 * with arity 5 and runs it at once with Unit. invokeSuspend builds the model from those fields and
 * returns it directly, without a Result wrapper.
 */
package nfp.viewmodel;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambda;

import functions.Function0Ref;

import util.ResultUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import base.Unit;

import com.renretia.unified.cepas.purse.PurseRecord;

import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse;

public final class PurseSummaryFunction extends SuspendLambda implements Function0Ref {
    /**
     * balance, limit, purseRecord and expiry are set only by invoke, on the fresh instance, just
     * before invokeSuspend reads them.
     */
    public int balance;
    public int limit;
    public PurseRecord purseRecord;
    public ValidateExpiryResponse expiry;

    public PurseSummaryFunction(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object record, Object balanceValue, Object limitValue, Object expiryValue, Object completion) {
            PurseRecord purseRecord = (PurseRecord) record;
            int balance = ((Number) balanceValue).intValue();
            int limit = ((Number) limitValue).intValue();
            ValidateExpiryResponse validateExpiryResponse = (ValidateExpiryResponse) expiryValue;
            Continuation continuation2 = (Continuation) completion;
            PurseSummaryFunction purseSummaryFunction = new PurseSummaryFunction(5, continuation2);
            purseSummaryFunction.purseRecord = purseRecord;
            purseSummaryFunction.balance = balance;
            purseSummaryFunction.limit = limit;
            purseSummaryFunction.expiry = validateExpiryResponse;
            return purseSummaryFunction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PurseRecord purseRecord = this.purseRecord;
        int balance2 = this.balance;
        int limit2 = this.limit;
        ValidateExpiryResponse expiry2 = this.expiry;
        CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);

        // limit comes before balance, so balance 300 and limit 1000 give NfpCardModel(record,
        // 1000, 300, expiry). A null purse record is passed through as it is.
        return new NfpCardModel(purseRecord, limit2, balance2, expiry2);
    }
}
