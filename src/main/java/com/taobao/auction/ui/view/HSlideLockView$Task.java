package com.taobao.auction.ui.view;
