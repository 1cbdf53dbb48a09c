/*
 * Predicate that matches any song whose id equals the captured song's id, ignoring all other
 * fields.
 */
package com.lansavio.autoplayer.service

import com.lansavio.autoplayer.domain.model.Song

internal class QueueManagerAddToHistoryLambda(private val song: Song) : Function1<Song, Boolean> {
  override fun invoke(other: Song): Boolean {
    return other.id == song.id
  }
}
