# Makefile

all:

clean:

.PHONY: all clean
