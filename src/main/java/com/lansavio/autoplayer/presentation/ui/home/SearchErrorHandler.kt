// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lansavio.autoplayer.presentation.ui.home

import com.lansavio.autoplayer.domain.model.PaginatedResponse
import com.lansavio.autoplayer.domain.model.Song
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes a flow collector and a throwable, uses neither, and only sets the view model's loading
 * flag to false.
 */
private class SearchErrorHandler(
	private val viewModel: HomeViewModel,
	continuation: Continuation<Any?>
) : SuspendLambda(3, continuation),
	Function3<FlowCollector<PaginatedResponse<Song>>, Throwable, Continuation<Any?>, Any?> {
	
	private var label = 0
	
	override fun invokeSuspend(result: Result<Any?>): Any? {
		COROUTINE_SUSPENDED
		return when (label) {
			0 -> {
				// Rethrows the failure carried by the result. On success, control falls through to
				// turning loading off.
				if (result.isFailure) throw result.exceptionOrNull()!!
				viewModel._isLoading.value = false
			}
			
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
	}

	override fun invoke(
		collector: FlowCollector<PaginatedResponse<Song>>,
		e: Throwable,
		continuation: Continuation<Any?>
	): Any? {
		// A new handler is made for each call with the caller's continuation, and its body runs
		// directly with a success result, so it completes without suspending.
		return SearchErrorHandler(viewModel, continuation).invokeSuspend(Result.success(Unit))
	}
}
