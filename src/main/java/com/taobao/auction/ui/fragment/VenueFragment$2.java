package com.taobao.auction.ui.fragment;
