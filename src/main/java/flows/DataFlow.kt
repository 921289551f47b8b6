package flows

typealias DataCollector = G5.h

interface DataFlow : G5.g_2 {
    suspend fun collectSuspend(collector: DataCollector)

    override suspend fun E(collector: G5.h) = collectSuspend(collector)
}
