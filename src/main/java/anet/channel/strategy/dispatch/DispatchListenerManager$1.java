package anet.channel.strategy.dispatch;

// synthetic class
 class DispatchListenerManager$1 {
}
