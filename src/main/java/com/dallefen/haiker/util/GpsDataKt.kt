package com.dallefen.haiker.util
