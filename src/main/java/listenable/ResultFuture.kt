/*
 * ResultFuture is an open CompletableFuture of any value, so subclasses can add state.
 */
package listenable

import java.util.concurrent.CompletableFuture

open class ResultFuture : CompletableFuture<Any?>()
