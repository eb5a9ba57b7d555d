;;; -*- mode: emacs-lisp; lexical-binding: t -*-

;;; Commentary:

;;; Code:

