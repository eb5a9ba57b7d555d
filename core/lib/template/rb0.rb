#!/usr/bin/env ruby
# -*- coding: utf-8 -*-

