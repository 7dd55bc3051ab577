package anet.channel.strategy.dispatch;

// synthetic class
 class DispatchServer$1 {
}
