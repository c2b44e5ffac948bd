package com.zenrotor.qmtk.qipayijie;

public final class R {
}
