/*
 * One page of results, together with metadata telling whether more follow.
 */
package com.lansavio.autoplayer.domain.model

data class PaginatedResponse<T>(
    val data: List<T>,
    val meta: PaginationMeta
)
