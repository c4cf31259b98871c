/*
 * Builds a card model from the owner's current flow values as a two-argument suspend lambda.
 * invoke uses create to make a fresh instance bound to the same owner and runs it at once with
 * Unit. invokeSuspend then reads the purse record, the two amounts and the expiry response, and
 * returns them wrapped in a Result.
 */
package nfp.viewmodel;

import kotlin.coroutines.Continuation;

import coroutineimpl.SuspendLambda;

import kotlin.jvm.functions.Function2;

import util.ResultUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import base.Result;

import base.Unit;

import com.renretia.unified.cepas.purse.PurseRecord;

import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse;

import com.renretia.unified.nets.utils.ConditionCheck;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

public final class PurseSnapshotBuilder extends SuspendLambda implements Function2 {
    public final NfpCardViewModel owner;

    public PurseSnapshotBuilder(NfpCardViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PurseSnapshotBuilder(owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PurseSnapshotBuilder) this.create((ConditionCheck) value, (Continuation) completion)).invokeSuspend(
                Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as result is thrown here, before any flow is read.
        ResultUtils.throwOnFailure(result);

        PurseRecord purseRecord = (PurseRecord) this.owner.canNoFlow.getValue();

        // Both amount flows must hold non-null Numbers or unboxing fails. With amountFlow 500 and
        // selectedAmountFlow 2000, the model is NfpCardModel(record, 2000, 500, expiry), with the
        // selected amount second.
        int amount = ((Number) this.owner.amountFlow.getValue()).intValue();
        int fee = ((Number) this.owner.selectedAmountFlow.getValue()).intValue();
        ValidateExpiryResponse value = (ValidateExpiryResponse) this.owner.validateExpiryFlow.getValue();

        Object outcome;
        Boolean flushPending = DiagnosticsLogger.flushPending;
        // A missing purse record gives a Result holding a failure instead of an exception, so the
        // caller receives an error value.
        if (purseRecord != null) {
            outcome = new NfpCardModel(purseRecord, fee, amount, value);
        } else {
            outcome = ResultUtils.createFailure(new Exception("PurseRecord has not been provided yet."));
        }
        return new Result(outcome);
    }
}
