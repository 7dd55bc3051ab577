package com.taobao.auction.ui.activity;
